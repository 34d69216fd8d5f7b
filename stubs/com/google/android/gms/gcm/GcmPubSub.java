// Stand-in for Google Play services' GcmPubSub: subscribing a token to a topic records the topic under
// that token in the app's preferences "com.google.android.gms.iid" (string set "topics|<token>").
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public class GcmPubSub {
    private final SharedPreferences preferences;

    private GcmPubSub(Context context) {
        preferences = context.getSharedPreferences("com.google.android.gms.iid", Context.MODE_PRIVATE);
    }

    public static GcmPubSub getInstance(Context context) {
        return new GcmPubSub(context);
    }

    /**
     * Stores the topic locally without checking it, while the real call validates the topic's form
     * and subscribes through the GCM server.
     */
    public void subscribe(String registrationToken, String topic, Bundle extras) throws IOException {
        synchronized (GcmPubSub.class) {
            String key = "topics|" + registrationToken;
            Set<String> topics = new HashSet<>(preferences.getStringSet(key, new HashSet<String>()));
            topics.add(topic);
            preferences.edit().putStringSet(key, topics).commit();
        }
    }
}
