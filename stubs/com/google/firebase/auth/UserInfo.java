// Stand-in for Firebase Auth's UserInfo: a user's identity at one sign-in provider.
package com.google.firebase.auth;

public interface UserInfo {
    String getProviderId();

    String getUid();
}
