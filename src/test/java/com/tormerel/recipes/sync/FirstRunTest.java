/*
 * Walks the first-run screen ConfigLanguageFirtActivity, which the list opens when no setup has
 * been done yet. openFirstRun only creates the list, then takes the activity it started and sets
 * it up. The tests press tvUpdate and read the failure dialog that SyncSupport finds by title. One
 * test stops the sample server so the sync fails and restarts it before retrying; the other cuts
 * the shadow network and then ends the first run without data.
 */
package com.tormerel.recipes.sync;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tormerel.recipes.R;
import com.tormerel.recipes.TestSupport;
import com.tormerel.recipes.common.CacheBase;
import com.tormerel.recipes.db.DishDB;
import com.tormerel.recipes.ui.SplashActivity;
import com.tormerel.recipes.ui.config.ConfigLanguageFirtActivity;
import com.tormerel.recipes.ui.listfood.ListFoodActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: the language pick and the first-run sync's error paths (the sync itself: ui.StartTest). */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {
    /**
     * Sample server rule; stopping and starting it lets a test make the sync fail and then
     * succeed.
     */
    @Rule
    public final TestSupport.Server sample = new TestSupport.Server();

    /**
     * TestSupport.next builds the activity the launcher started; the launcher itself is only
     * created.
     */
    private static ConfigLanguageFirtActivity openFirstRun() {
        ListFoodActivity launcher = Robolectric.buildActivity(ListFoodActivity.class).create().get();
        return TestSupport.next(launcher, ConfigLanguageFirtActivity.class).setup().get();
    }

    @Test
    public void failedSyncOffersRetryThatWorksOnceTheServerIsBack() throws Exception {
        // Stopped before the screen opens, so the first sync request fails.
        sample.server.stop();
        final ConfigLanguageFirtActivity config = openFirstRun();
        config.findViewById(R.id.tvUpdate).performClick();
        final String title = config.getString(R.string.title_sync_first_faid_title);
        TestSupport.await(() -> SyncSupport.shownDialog(title) != null);
        MaterialDialog failed = SyncSupport.shownDialog(title);
        assertEquals(config.getString(R.string.content_sync_first_faid), failed.getContentView().getText().toString());
        // The failure keeps the screen open so a retry can follow.
        assertFalse(config.isFinishing());

        // Restarted before retry is pressed, so the second attempt gets an answer.
        sample.start();
        failed.getActionButton(DialogAction.POSITIVE).performClick();
        // The screen finishes once the retried sync completes, after starting ListFoodActivity.
        TestSupport.await(config::isFinishing);
        assertEquals(ListFoodActivity.class.getName(), shadowOf(config).getNextStartedActivity().getComponent().getClassName());
        // Four dishes, the whole sample catalogue.
        assertEquals(4, DishDB.getInstance().getAll("SELECT * FROM [Dish]").size());
    }

    @Test
    public void withoutNetworkItSaysSoAndContinueEndsTheFirstRun() throws Exception {
        ConfigLanguageFirtActivity config = openFirstRun();
        // The language popup: its one entry, Việt Nam, is stored as the language the sync asks for
        CacheBase.getInstance().putString("Language", "en");
        config.findViewById(R.id.btnSelectLanguage).performClick();
        // The language list is the content view of the last popup the shadow application recorded.
        ListView entries = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Position 0 is the single entry.
        entries.performItemClick(entries.getAdapter().getView(0, null, entries), 0, 0);
        assertEquals("vi", CacheBase.getInstance().getString("Language"));
        assertEquals(config.getString(R.string.ui_lang_vietnam), ((TextView) config.findViewById(R.id.tvLanguage)).getText().toString());

        ConnectivityManager connectivity = (ConnectivityManager) config.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A disconnected wifi network as the active one makes the app see no connection.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        config.findViewById(R.id.tvUpdate).performClick();
        // Read without waiting, so this dialog is raised on the click itself.
        MaterialDialog failed = SyncSupport.shownDialog(config.getString(R.string.title_sync_first_faid_title));
        assertEquals(config.getString(R.string.content_sync_first_faid_no_internet), failed.getContentView().getText().toString());

        // The negative button ends the first run without data and finishes the screen.
        failed.getActionButton(DialogAction.NEGATIVE).performClick();
        assertTrue(config.isFinishing());
        // The list it opens goes on to the splash screen: a later start no longer asks for setup
        ListFoodActivity list = TestSupport.next(config, ListFoodActivity.class).setup().get();
        assertEquals(SplashActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }
}
