// Stand-in for Firebase Auth's AuthCredential: a provider's proof of a user, with the user's details
// at that provider as the provider stand-ins resolved them from its token.
package com.google.firebase.auth;

import android.net.Uri;

public class AuthCredential {
    final String providerId;
    final String providerUid;
    final String displayName;
    final Uri photoUrl;

    AuthCredential(String providerId, String providerUid, String displayName, Uri photoUrl) {
        this.providerId = providerId;
        this.providerUid = providerUid;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
    }
}
