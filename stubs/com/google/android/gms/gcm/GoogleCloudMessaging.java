// Stand-in for Google Play services' GoogleCloudMessaging: registering for senders hands back the
// app's instance id token for them.
package com.google.android.gms.gcm;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.iid.InstanceID;

import java.io.IOException;

public class GoogleCloudMessaging {
    public static final String INSTANCE_ID_SCOPE = "GCM";
    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context;
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context);
    }

    public String register(String... senderIds) throws IOException {
        return InstanceID.getInstance(context).getToken(TextUtils.join(",", senderIds), INSTANCE_ID_SCOPE, null);
    }
}
