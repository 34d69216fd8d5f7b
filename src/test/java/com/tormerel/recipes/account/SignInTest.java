/*
 * Signs in from the profile tab through LoginActivity, playing the Google or Facebook provider by
 * feeding its activity result. The test then checks the tab's signed-in and signed-out states and
 * the ids the app caches. signIn() carries the result through two hops: the provider answers
 * LoginActivity, and LoginActivity's own result is passed back to the list. FirebaseAuth is shared
 * across tests, so the user is signed out before and after each one.
 */
package com.tormerel.recipes.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.firebase.auth.FirebaseAuth;
import com.tormerel.recipes.R;
import com.tormerel.recipes.TestSupport;
import com.tormerel.recipes.common.CacheBase;
import com.tormerel.recipes.ui.listfood.ListFoodActivity;
import com.tormerel.recipes.ui.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 13: Google or Facebook sign-in through Firebase shows the user on the profile tab. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    @Rule
    public final TestSupport.Server sample = new TestSupport.Server();
    private ListFoodActivity list;
    private View tab;

    @Before
    public void setUp() throws Exception {
        // Signs out before first run so the tab is built with no current user.
        FirebaseAuth.getInstance().signOut();
        TestSupport.firstRun();
        list = TestSupport.start();
        tab = Screens.profile(list);
    }

    @After
    public void tearDown() {
        FirebaseAuth.getInstance().signOut();
    }

    /** Signs in from the profile tab with the button, the provider answering the result; false if refused. */
    private boolean signIn(int button, int requestCode, int resultCode, Intent data) {
        tab.findViewById(R.id.btnLogin).performClick();
        ShadowActivity.IntentForResult request = shadowOf(list).getNextStartedActivityForResult();
        // Robolectric does not launch the requested screen itself, so LoginActivity is built from
        // the intent the tab asked for.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, request.intent).setup().get();
        login.findViewById(button).performClick();
        ShadowActivity.IntentForResult provider = shadowOf(login).getNextStartedActivityForResult();
        // The provider is identified by its request code: 9001 for Google and 64206 for Facebook
        // in the test below.
        assertEquals(requestCode, provider.requestCode);
        shadowOf(login).receiveResult(provider.intent, resultCode, data);
        // LoginActivity finishes itself only when the provider's answer is accepted; read right
        // after the result, this tells success from refusal.
        boolean signedIn = login.isFinishing();
        if (!signedIn) {
            // After a refusal, skip closes the login screen so it still sets a result for the
            // list.
            login.findViewById(R.id.btnLoginSkip).performClick();
        }
        // Passes the login's result code and intent on to the list, whose result handler updates
        // the profile tab.
        shadowOf(list).receiveResult(request.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        return signedIn;
    }

    private void assertSignedOut() {
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.ctnLogin).getVisibility());
        assertEquals(View.INVISIBLE, tab.findViewById(R.id.ctnProfile).getVisibility());
        // Idles first so anything posted to the main looper has run before viewLogout is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, tab.findViewById(R.id.viewLogout).getVisibility());
    }

    private void assertSignedIn(String name) {
        assertEquals(name, ((TextView) tab.findViewById(R.id.tvProfileTitle)).getText().toString());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.ctnProfile).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.ctnLogin).getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.viewLogout).getVisibility());
    }

    @Test
    public void signInShowsTheUserSignOutAndCancelReturnToThePrompt() {
        assertSignedOut();
        // A cancelled Google answer gives the login_fail toast and leaves the tab signed out.
        assertFalse(signIn(R.id.btnLoginGG, 9001, Activity.RESULT_CANCELED, null));
        assertEquals(list.getString(R.string.login_fail), ShadowToast.getTextOfLatestToast());
        assertSignedOut();

        assertTrue(signIn(R.id.btnLoginGG, 9001, Activity.RESULT_OK, new Intent()
                .putExtra(GoogleSignIn.EXTRA_ID, "g-42")
                .putExtra(GoogleSignIn.EXTRA_DISPLAY_NAME, "Lan Nguyễn")
                .putExtra(GoogleSignIn.EXTRA_ID_TOKEN, "token-42")));
        // After Google sign-in, the Firebase user's uid is cached under "IdToken".
        assertEquals(FirebaseAuth.getInstance().getCurrentUser().getUid(), CacheBase.getInstance().getString("IdToken"));
        assertSignedIn("Lan Nguyễn");
        // Signing out from the tab clears the Firebase user and brings the prompt back.
        tab.findViewById(R.id.viewLogout).performClick();
        assertSignedOut();

        assertTrue(signIn(R.id.btnLoginFb, 64206, Activity.RESULT_OK, new Intent()
                .putExtra(LoginManager.EXTRA_ACCESS_TOKEN, "fb-token")
                .putExtra(LoginManager.EXTRA_USER_ID, "fb-7")
                .putExtra(LoginManager.EXTRA_NAME, "Minh Trần")));
        // After Facebook sign-in, the provider's user id is cached under "fb_id".
        assertEquals("fb-7", CacheBase.getInstance().getString("fb_id"));
        assertSignedIn("Minh Trần");
    }
}
