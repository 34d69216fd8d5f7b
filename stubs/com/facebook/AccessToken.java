// Stand-in for the Facebook SDK's AccessToken: the token of a Facebook login and the user it belongs
// to; the last login's token is the current one.
package com.facebook;

public class AccessToken {
    /**
     * Held only in memory; the SDK also saves the token and tracks its expiry.
     */
    private static AccessToken currentAccessToken;

    private final String token;
    private final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static synchronized void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
