// Stand-in for Google Play services' GoogleSignInClient: gives the sign-in intent an activity starts
// for result. No Google service answers it; the result intent carries the account in the extras named
// in GoogleSignIn (see GoogleSignIn.getSignedInAccountFromIntent).
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    private final String packageName;
    private final GoogleSignInOptions options;

    GoogleSignInClient(String packageName, GoogleSignInOptions options) {
        this.packageName = packageName;
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN)
                .setPackage(packageName)
                .putExtra("server_client_id", options.serverClientId)
                .putExtra("request_email", options.requestEmail);
    }
}
