/*
 * Fetches the GCM registration token for Const.PROJECT_NUMBER, passes it to IMac.sendToServer and
 * subscribes it to each topic in TOPICS. onHandleIntent runs these steps in order on the
 * IntentService worker thread. A failure at any step is logged and stops the steps after it, so if
 * fetching or sending the token throws, no topic is subscribed.
 */
package com.tormerel.recipes.smac;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.gcm.GcmPubSub;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.tormerel.recipes.common.IMac;
import com.tormerel.recipes.model.smac.Const;

import java.io.IOException;

public class RegistrationIntentService extends IntentService {

    private static final String TAG = "RegIntentService";
    /**
     * Each entry is prefixed to form a topic path; global is subscribed as /topics/global.
     */
    private static final String[] TOPICS = {"global"};



    public RegistrationIntentService() {
        super(TAG);

    }

    @Override
    protected void onHandleIntent(Intent intent) {
        PreferenceManager.getDefaultSharedPreferences(this);

        try {
            InstanceID instanceID = InstanceID.getInstance(this);
            // getToken blocks on network work. That is acceptable here because onHandleIntent runs
            // off the main thread.
            String token = instanceID.getToken(Const.PROJECT_NUMBER,
                    GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);

            // Logs only that a token arrived, never the token itself.
            Log.i(TAG, "GCM Registration Token received");
            sendTokenToServer(getApplicationContext(), token);

            subscribeToTopics(token);

        } catch (Exception e) {
            Log.d(TAG, "Failed to complete token refresh", e);
        }
    }

    private void sendTokenToServer(final Context context, final String token){
        IMac.sendToServer(context, token);
    }

    private void subscribeToTopics(String token) throws IOException {
        GcmPubSub pubSub = GcmPubSub.getInstance(this);
        for (String topic : TOPICS) {
            // Any topic that fails throws IOException out of the loop, so the topics after it are
            // skipped and the failure is logged by the caller.
            pubSub.subscribe(token, "/topics/" + topic, null);
        }
    }
}
