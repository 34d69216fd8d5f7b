// Stand-in for Google Play services' GoogleSignIn: reads the sign-in result. With no Google service,
// the result intent carries the account itself in the EXTRA_* extras below (EXTRA_ID is required);
// the account read last is kept as the signed-in one.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_DISPLAY_NAME = "display_name";
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_PHOTO_URL = "photo_url";
    public static final String EXTRA_ID_TOKEN = "id_token";

    private static final int SIGN_IN_CANCELLED = 12501;
    private static final int SIGN_IN_FAILED = 12500;

    private static GoogleSignInAccount lastSignedInAccount;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context.getPackageName(), options);
    }

    /**
     * The context is ignored and the account lives only in memory, while Play services keeps the
     * signed-in account across app restarts.
     */
    public static synchronized GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastSignedInAccount;
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null) {
            return new Task<>(null, new ApiException(SIGN_IN_CANCELLED, "sign-in cancelled"));
        }
        String id = data.getStringExtra(EXTRA_ID);
        if (id == null) {
            return new Task<>(null, new ApiException(SIGN_IN_FAILED, "the sign-in result carries no account"));
        }
        String photoUrl = data.getStringExtra(EXTRA_PHOTO_URL);
        GoogleSignInAccount account = new GoogleSignInAccount(id, data.getStringExtra(EXTRA_DISPLAY_NAME),
                data.getStringExtra(EXTRA_EMAIL), photoUrl != null ? Uri.parse(photoUrl) : null,
                data.getStringExtra(EXTRA_ID_TOKEN));
        synchronized (GoogleSignIn.class) {
            lastSignedInAccount = account;
        }
        return new Task<>(account, null);
    }
}
