// Stand-in for Google Play services' GcmListenerService: the service the platform starts with a
// received GCM message (action com.google.android.c2dm.intent.RECEIVE, the sender in the "from" extra,
// the message data in the other extras); it hands the data to onMessageReceived(from, data) and then
// releases the wake lock of a wakeful start.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.WakefulBroadcastReceiver;

public class GcmListenerService extends Service {

    public void onMessageReceived(String from, Bundle data) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Other actions are dropped here, while the real service also reports deleted messages and
        // send results through other callbacks.
        if (intent != null && "com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction())) {
            Bundle data = intent.getExtras() != null ? new Bundle(intent.getExtras()) : new Bundle();
            String from = data.getString("from");
            data.remove("from");
            onMessageReceived(from, data);
            WakefulBroadcastReceiver.completeWakefulIntent(intent);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
