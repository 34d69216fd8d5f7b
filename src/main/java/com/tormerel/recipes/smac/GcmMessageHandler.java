/*
 * Turns a push payload into a status bar notification. onMessageReceived parses the message entry
 * of the data bundle as a Notification and calls showNotification, which GcmBroadcastReceiver also
 * calls directly on newer Android. showNotification picks what a tap opens from the notification
 * type, then builds and posts the notification; on Android 8.0 and later it posts under a
 * low-importance channel. isPackageInstalled lets type 4 notices be skipped when their app is
 * already installed. Failures are printed rather than thrown.
 */
package com.tormerel.recipes.smac;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GcmListenerService;
import com.google.gson.Gson;
import com.tormerel.recipes.R;
import com.tormerel.recipes.model.smac.Notification;

public class GcmMessageHandler extends GcmListenerService {

    /**
     * Overwritten on each received message and read only inside onMessageReceived.
     */
    private String message;
    private final String messageKey = "message";

    @Override
    public void onMessageReceived(String from, Bundle data) {
        try {
            if (data != null) {

                // A missing key yields null, and Gson.fromJson returns null for null input.
                // showNotification then throws when it reads notif, and the catch below swallows
                // that, so nothing is posted.
                message = data.getString(messageKey);

                Notification notification = new Gson().fromJson(message, Notification.class);

                showNotification(getApplication(), notification);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses the tap intent from notif.getType(). Type 2 views getLink(). Type 3 opens the store
     * page for getPackageName(). Type 4 does the same, but returns without posting anything if
     * that package is already installed. Any other type launches that package, or falls back to
     * its web store page. notif must not be null.
     */
    public static void showNotification(Context context, Notification notif) {

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Khai báo sự kiện khi ng dùng click vào notification
        Intent intent = new Intent();
        if(notif.getType() == 2){
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(notif.getLink()));
        }else if(notif.getType() == 3) {
            try {
                // The throw only jumps into the catch below, so an unresolvable market: link and
                // any other failure here both lead to the https page.
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + notif.getPackageName()));
                // With no store app to open it, the web store page is used
                if (intent.resolveActivity(context.getPackageManager()) == null) {
                    throw new ActivityNotFoundException();
                }
            } catch (Exception ex) {
                try {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + notif.getPackageName()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }else if(notif.getType() == 4){
            try{
                // For type 4, an installed package means no notification is posted at all.
                if(isPackageInstalled(notif.getPackageName(), context)){
                    return;
                } else{
                    try {
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + notif.getPackageName()));
                        if (intent.resolveActivity(context.getPackageManager()) == null) {
                            throw new ActivityNotFoundException();
                        }
                    } catch (Exception ex) {
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + notif.getPackageName()));
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }else{
            try {
                // getLaunchIntentForPackage returns null when the package is absent or has no
                // launcher activity, and both cases fall back to the web store page. Any exception
                // here does the same.
                intent = context.getPackageManager().getLaunchIntentForPackage(notif.getPackageName());
                if (intent == null) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + notif.getPackageName()));
                }
            }catch (Exception e){
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + notif.getPackageName()));
            }
        }

        try {
            // The description travels as an extra to whatever opens. If the target activity is
            // already in the task, CLEAR_TOP with SINGLE_TOP clears the activities above it and
            // hands it this intent, instead of creating a new instance.
            intent.putExtra("notification_message", notif.getDescription());
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // With request code 0 and FLAG_UPDATE_CURRENT, notifications whose intents differ only
            // in extras share one PendingIntent. The newest description then replaces the extra
            // seen by older notifications that are still shown.
            PendingIntent notificationIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            // Build notification
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.drawable.ic_sms_white_18dp)
                    .setContentText(notif.getDescription())
                    .setTicker(notif.getDescription())
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setContentTitle(notif.getTitle())
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(notif.getDescription()));
            mBuilder.setShowWhen(false);
            mBuilder.setContentIntent(notificationIntent);
            mBuilder.setAutoCancel(true);

            // Android 8.0 and later require a channel. Here that channel has IMPORTANCE_LOW with
            // lights, vibration and badge off, so these notices post without sound. The
            // PRIORITY_HIGH set above applies only on older versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){

                NotificationChannel androidChannel = new NotificationChannel("my_channel_notifi",
                        "LockNotifi" , NotificationManager.IMPORTANCE_LOW);

                // Sets whether notifications posted to this channel should display notification lights
                androidChannel.enableLights(false);
                // Sets whether notification posted to this channel should vibrate.
                androidChannel.enableVibration(false);

                androidChannel.setShowBadge(false);

                mBuilder.setOnlyAlertOnce(true);
                mBuilder.setChannelId("my_channel_notifi");
                try {
                    mBuilder.setSound(null);
                    mBuilder.setVibrate(new long[0]);
                } catch (Exception e){
                    e.printStackTrace();
                }

                // Register the channel with the system; you can't change the importance
                // or other notification behaviors after this

                mNotificationManager.createNotificationChannel(androidChannel);

                android.app.Notification notification = mBuilder.build();
                // The id comes from the payload, so two notices with the same notificationid
                // replace each other instead of stacking.
                mNotificationManager.notify(notif.getNotificationid(), notification );

            }else
                mNotificationManager.notify(notif.getNotificationid(), mBuilder.build());

            }catch (Exception e){
                e.printStackTrace();
            }
    }

    /**
     * Returns true when the package manager can find packagename and false on
     * NameNotFoundException. Any other exception reaches the caller.
     */
    public static boolean isPackageInstalled(String packagename, Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

}
