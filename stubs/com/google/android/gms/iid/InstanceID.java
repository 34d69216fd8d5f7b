// Stand-in for Google Play services' InstanceID: hands out a registration token per sender and scope,
// generated once (random UUID) and kept in the app's preferences until the app's data is cleared.
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

public class InstanceID {
    static final String PREFS_NAME = "com.google.android.gms.iid";
    private final SharedPreferences preferences;

    private InstanceID(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context);
    }

    /**
     * The real getToken fetches the token from Google's servers and can throw IOException, but
     * this one never fails or blocks.
     */
    public String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
        synchronized (InstanceID.class) {
            String key = "token|" + authorizedEntity + "|" + scope;
            String token = preferences.getString(key, null);
            if (token == null) {
                token = UUID.randomUUID().toString().replace("-", "") + ":" + UUID.randomUUID().toString().replace("-", "");
                preferences.edit().putString(key, token).commit();
            }
            return token;
        }
    }
}
