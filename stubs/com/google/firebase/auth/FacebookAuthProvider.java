// Stand-in for Firebase Auth's FacebookAuthProvider: turns a Facebook access token into a credential.
// With no Facebook server to ask, the token is matched against the Facebook login stand-in's current
// access token and profile; an unknown token stands for a user known by that token alone.
package com.google.firebase.auth;

import com.facebook.AccessToken;
import com.facebook.Profile;

public class FacebookAuthProvider {
    public static AuthCredential getCredential(String accessToken) {
        AccessToken current = AccessToken.getCurrentAccessToken();
        if (current != null && current.getToken().equals(accessToken)) {
            Profile profile = Profile.getCurrentProfile();
            return new AuthCredential("facebook.com", current.getUserId(), profile != null ? profile.getName() : null, null);
        }
        return new AuthCredential("facebook.com", accessToken, null, null);
    }
}
