// Stand-in for the Facebook SDK's LoginManager: a login starts an activity for result (action
// com.facebook.login.LOGIN, request code 64206, the asked permissions in the "permissions" extra).
// No Facebook service answers it: the result comes back through the CallbackManager, and the result
// intent carries the login in the EXTRA_* extras below. A cancelled result calls onCancel, a result
// with an access token onSuccess (that token and the user's name become the current ones), any other
// onError.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.internal.CallbackManagerImpl;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    public static final String EXTRA_ACCESS_TOKEN = "access_token";
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_NAME = "name";

    private static final int LOGIN_REQUEST_CODE = 64206;
    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(LOGIN_REQUEST_CODE, new CallbackManagerImpl.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_CANCELED) {
                    callback.onCancel();
                    return true;
                }
                String token = data != null ? data.getStringExtra(EXTRA_ACCESS_TOKEN) : null;
                if (token == null) {
                    callback.onError(new FacebookException("The login result carries no access token"));
                    return true;
                }
                AccessToken accessToken = new AccessToken(token, data.getStringExtra(EXTRA_USER_ID));
                AccessToken.setCurrentAccessToken(accessToken);
                // The SDK fetches the profile on its own; here it is set at once from the name
                // extra, or null if that extra is absent.
                Profile.setCurrentProfile(new Profile(data.getStringExtra(EXTRA_NAME)));
                callback.onSuccess(new LoginResult(accessToken));
                return true;
            }
        });
    }

    public void unregisterCallback(CallbackManager callbackManager) {
        ((CallbackManagerImpl) callbackManager).unregisterCallback(LOGIN_REQUEST_CODE);
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        // The SDK opens its own login screen or the Facebook app; this intent stays within the
        // app's own package, so no outside app answers it.
        Intent intent = new Intent("com.facebook.login.LOGIN")
                .setPackage(activity.getPackageName())
                .putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
    }
}
