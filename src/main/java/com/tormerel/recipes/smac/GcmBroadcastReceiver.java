/*
 * Receives an incoming push broadcast and either posts the notification at once or passes the
 * intent on to GcmMessageHandler. After that it tells the optional static listener about the
 * intent.
 */
package com.tormerel.recipes.smac;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.google.gson.Gson;
import com.tormerel.recipes.model.smac.Notification;

public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

    /**
     * Static, so all receivers share it. Assign it to be told about each received intent, and set
     * it back to null to stop. It is held strongly, so whatever it references stays reachable
     * until it is cleared.
     */
    public static IntentCallback listener;

    public interface IntentCallback{
        void onIntentReceived(Intent intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // On Android 8.0 and later, the message extra is parsed as Notification JSON and shown
            // right here. On older versions, the intent is retargeted to GcmMessageHandler and
            // started as a wakeful service, which holds a wake lock while it runs.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                GcmMessageHandler.showNotification(context, new Gson().fromJson(intent.getExtras().getString("message"), Notification.class));
            } else {
                ComponentName comp = new ComponentName(context.getPackageName(),
                        GcmMessageHandler.class.getName());
                startWakefulService(context, (intent.setComponent(comp)));
            }

            if(listener != null){
                listener.onIntentReceived(intent);
            }
        } catch (Exception e) {
            // Any failure, such as an intent with no extras bundle, is printed and swallowed, and
            // the listener is then not called.
            e.printStackTrace();
        }

    }
}
