/*
 * Checks what back does on the list after a first run, reading and writing the IsRated flag in the
 * ListFoodCached preferences. Because each press's outcome is random, the helpers repeat presses.
 * pressTwiceToExit requires eight lone presses with no prompt, and ratingPrompt presses until the
 * prompt shows.
 */
package com.tormerel.recipes.account;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tormerel.recipes.R;
import com.tormerel.recipes.TestSupport;
import com.tormerel.recipes.ui.listfood.ListFoodActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 23: back on the list. The app rolls a die between the rating prompt and press-twice-to-exit
 * (and an interstitial now and then); a stored "IsRated" and being offline skip the prompt.
 */
@RunWith(RobolectricTestRunner.class)
public class BackTest {
    @Rule
    public final TestSupport.Server sample = new TestSupport.Server();

    @Before
    public void setUp() throws Exception {
        // Every test starts from a finished first run, so TestSupport.start can open the list
        // directly.
        TestSupport.firstRun();
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("ListFoodCached", Context.MODE_PRIVATE);
    }

    private static boolean prompting() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Looks only at the latest dialog; a dismissed dialog or one that isn't a MaterialDialog
        // gives false.
        return dialog instanceof MaterialDialog && dialog.isShowing();
    }

    private static void backAndWait(ListFoodActivity list) {
        list.onBackPressed();
        // Idling runs what the press posted, such as the toast or the dialog, before the caller
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Every single press only tells to press again, whatever the die says; two in a row exit. */
    private static void pressTwiceToExit(ListFoodActivity list) {
        String again = list.getString(R.string.back_again);
        // With the prompt offered one time in two, eight presses without a prompt would happen by
        // chance only one time in 256, so passing shows the prompt is skipped.
        for (int i = 0; i < 8; i++) {
            int toasts = ShadowToast.shownToastCount();
            backAndWait(list);
            assertEquals(toasts + 1, ShadowToast.shownToastCount());
            assertEquals(again, ShadowToast.getTextOfLatestToast());
            assertFalse(prompting());
            assertFalse(list.isFinishing());
            // Idling just over two seconds ends the press-again window, so the next press counts
            // as a first press.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2001));
        }
        // Two presses with no idle between them: the second falls within the window and finishes
        // the activity.
        backAndWait(list);
        list.onBackPressed();
        assertTrue(list.isFinishing());
    }

    /** Presses back until the die offers the rating prompt (each press does so one time in two). */
    private static MaterialDialog ratingPrompt(ListFoodActivity list) {
        // Up to 60 tries; at one in two, missing the prompt every time has odds of one in 2^60.
        for (int i = 0; i < 60; i++) {
            backAndWait(list);
            if (prompting()) {
                MaterialDialog prompt = (MaterialDialog) ShadowDialog.getLatestDialog();
                assertEquals(list.getString(R.string.rate_for_app), prompt.getContentView().getText().toString());
                return prompt;
            }
            assertFalse(list.isFinishing());
            // The same pause as in pressTwiceToExit, so a press without a prompt never counts as
            // the second of a pair.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2001));
        }
        fail("no rating prompt");
        return null;
    }

    @Test
    public void ratedOrOfflineBackTwiceExits() throws Exception {
        // commit() writes synchronously, so the flag is stored before the list starts and reads
        // it.
        prefs().edit().putBoolean("IsRated", true).commit();
        pressTwiceToExit(TestSupport.start());

        prefs().edit().putBoolean("IsRated", false).commit();
        ListFoodActivity list = TestSupport.start();
        // Going offline after the list has started shows the check happens after start, when back
        // is pressed.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        pressTwiceToExit(list);
    }

    @Test
    public void ratingPromptOpensTheStoreOrAsksAgainUnlessTicked() throws Exception {
        ListFoodActivity list = TestSupport.start();
        ratingPrompt(list).getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(prefs().getBoolean("IsRated", false));
        assertEquals("market://details?id=com.tormerel.recipes", shadowOf(list).getNextStartedActivity().getDataString());
        assertTrue(list.isFinishing());

        // The positive click stored true, so the flag is cleared to get the prompt again.
        prefs().edit().putBoolean("IsRated", false).commit();
        list = TestSupport.start();
        ratingPrompt(list).getActionButton(DialogAction.NEGATIVE).performClick();
        assertTrue(list.isFinishing());
        assertFalse(prefs().getBoolean("IsRated", false));

        // IsRated is still false after the refusal, so no reset is needed; ticking the prompt's
        // checkbox is what stores true here.
        list = TestSupport.start();
        MaterialDialog prompt = ratingPrompt(list);
        prompt.setPromptCheckBoxChecked(true);
        prompt.getActionButton(DialogAction.NEGATIVE).performClick();
        assertTrue(list.isFinishing());
        assertTrue(prefs().getBoolean("IsRated", false));
    }
}
