// Stand-in for Firebase Auth's GoogleAuthProvider: turns a Google id token into a credential. With no
// Google server to check the token, it is matched against the account the Google sign-in stand-in
// signed in last; an unknown token stands for a user known by that token alone.
package com.google.firebase.auth;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class GoogleAuthProvider {
    /**
     * accessToken is ignored by this stub, while the real credential carries it along with the id
     * token.
     */
    public static AuthCredential getCredential(String idToken, String accessToken) {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(null);
        if (account != null && (idToken == null ? account.getIdToken() == null : idToken.equals(account.getIdToken()))) {
            return new AuthCredential("google.com", account.getId(), account.getDisplayName(), account.getPhotoUrl());
        }
        return new AuthCredential("google.com", idToken, null, null);
    }
}
