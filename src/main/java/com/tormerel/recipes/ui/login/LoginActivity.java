/*
 * Signs the user in to Firebase with Facebook or Google credentials, or lets them leave without
 * signing in. Each button tap checks for a network connection, shows the progress bar and starts
 * that provider's flow. Google's result arrives in onActivityResult under its request code; every
 * other result goes to the Facebook CallbackManager, which reports to onSuccess or onError. Both
 * paths turn the provider token into a Firebase credential and end in onComplete, which on success
 * stores the user id and a fresh random device id in CacheBase, sets RESULT_OK and finishes. The
 * Facebook callback is registered in onCreate and unregistered in onDestroy.
 */
package com.tormerel.recipes.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.tormerel.recipes.R;
import com.tormerel.recipes.common.BaseActivity;
import com.tormerel.recipes.common.CacheBase;
import com.tormerel.recipes.ui.listfood.ListFoodActivity;

import java.util.Arrays;
import java.util.UUID;

/**
 * The activity is its own listener for clicks, the Facebook login result and the Firebase sign-in
 * task, so every flow reports back into this one instance.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, FacebookCallback<LoginResult>,
        GoogleApiClient.OnConnectionFailedListener, OnCompleteListener<AuthResult> {

    private ImageView facebookButton, googleButton;
    private TextView skipButton;
    private GoogleSignInClient googleSignInClient;
    private FirebaseAuth firebaseAuth;
    private CallbackManager callbackManager;
    private ProgressBar progressBar;

    /**
     * Suited to starting for a result: a successful sign-in returns RESULT_OK, while skipping
     * finishes without setting one.
     */
    public static Intent getStartIntent(Context context) {
        return new Intent(context, LoginActivity.class);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        facebookButton = findViewById(R.id.btnLoginFb);
        googleButton = findViewById(R.id.btnLoginGG);
        skipButton = findViewById(R.id.btnLoginSkip);
        progressBar = findViewById(R.id.prgLogin);

        facebookButton.setOnClickListener(this);
        googleButton.setOnClickListener(this);
        skipButton.setOnClickListener(this);
        // The ID token request is needed because firebaseAuthWithGoogle builds its credential from
        // the account's ID token; the web client id comes from a string resource.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        googleSignInClient = GoogleSignIn.getClient(getApplicationContext(),gso);
        firebaseAuth = FirebaseAuth.getInstance();

        callbackManager = CallbackManager.Factory.create();
        // This has to be registered before a login starts so that results fed through
        // callbackManager reach onSuccess, onCancel or onError.
        LoginManager.getInstance().registerCallback(callbackManager, this);

    }

    void loginWithFacebook() {
        if (ListFoodActivity.isNetworkAvailable(this)) {
            progressBar.setVisibility(View.VISIBLE);
            LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "user_friends"));
        } else {
            Toast.makeText(this, getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
    }

    void loginWithGoogle() {
        if (ListFoodActivity.isNetworkAvailable(this)) {
            progressBar.setVisibility(View.VISIBLE);
            Intent intent = googleSignInClient.getSignInIntent();
            // 9001 is the request code for the Google sign-in result
            startActivityForResult(intent, 9001);
        } else {
            Toast.makeText(this, getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onComplete(Task<AuthResult> task) {

        if (task.isSuccessful()) {
            // On success the user is read back from FirebaseAuth rather than from the task result.
            FirebaseUser firebaseUser = firebaseAuth.getCurrentUser();
            progressBar.setVisibility(View.INVISIBLE);
            Toast.makeText(this, getString(R.string.hello) + "\n" + firebaseUser.getDisplayName(), Toast.LENGTH_SHORT).show();
            CacheBase.getInstance().putString("IdToken", firebaseUser.getUid());
            // A new random UUID is generated on every successful sign-in.
            CacheBase.getInstance().putString("DeviceID", UUID.randomUUID().toString());
            setResult(RESULT_OK);
            finish();
        } else {
            // On failure the progress bar is hidden and an authentication failure message is
            // shown; the activity stays open for another attempt.
            task.getException().printStackTrace();
            progressBar.setVisibility(View.INVISIBLE);
            Toast.makeText(this, R.string.authen_fail, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code is treated as belonging to the Facebook login and handed to
        // callbackManager.
        if (requestCode == 9001) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                if (task.isSuccessful()) {
                    // The signed-in account's ID token is then exchanged for a Firebase
                    // credential.
                    GoogleSignInAccount account = task.getResult(ApiException.class);
                    firebaseAuthWithGoogle(account);
                } else {
                    progressBar.setVisibility(View.INVISIBLE);
                    Toast.makeText(this, R.string.login_fail, Toast.LENGTH_SHORT).show();
                }
            } catch (ApiException e) {
                e.printStackTrace();
            }
        }else{
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void firebaseAuthWithGoogle(GoogleSignInAccount acct) {
        // Only the ID token is used; the access token argument is null.
        AuthCredential credential = com.google.firebase.auth.GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        firebaseAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnLoginFb:
                loginWithFacebook();
                break;

            case R.id.btnLoginGG:
                loginWithGoogle();
                break;

            case R.id.btnLoginSkip:
                // Skipping closes the screen without setting a result, so the caller receives the
                // default canceled result.
                finish();
                break;
        }
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        // The Facebook access token becomes the Firebase credential, and the Facebook user id is
        // cached before the Firebase sign-in completes.
        AuthCredential authCredential = FacebookAuthProvider.getCredential(loginResult.getAccessToken().getToken());
        CacheBase.getInstance().putString("fb_id", loginResult.getAccessToken().getUserId());
        firebaseAuth.signInWithCredential(authCredential)
                .addOnCompleteListener(this, this);
    }

    @Override
    public void onError(FacebookException error) {
        progressBar.setVisibility(View.INVISIBLE);
        error.printStackTrace();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the shared LoginManager stops calling back
        // into this destroyed activity.
        LoginManager.getInstance().unregisterCallback(callbackManager);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }
}
