/*
 * When the instance ID token is refreshed, starts RegistrationIntentService to fetch the new
 * token, send it on and subscribe it to topics again.
 */
package com.tormerel.recipes.smac;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

public class MyInstanceIDListenerService extends InstanceIDListenerService {
    @Override
    public void onTokenRefresh() {

        Intent intent = new Intent(this, RegistrationIntentService.class);
        startService(intent);
    }
}
