/*
 * Walks the signed-out profile tab, checking that each link starts the expected screen and that
 * rating picks the store app over the web page when both can handle it. It also checks that a dish
 * added on the server shows up as a pending-update count and can then be synced. Finally it checks
 * that an update fails with a toast once the server is stopped. target() clicks a row and reads
 * back the intent that the click started.
 */
package com.tormerel.recipes.account;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import com.tormerel.recipes.R;
import com.tormerel.recipes.TestSupport;
import com.tormerel.recipes.common.CacheBase;
import com.tormerel.recipes.db.DishDB;
import com.tormerel.recipes.ui.language.SettingLanguageActivity;
import com.tormerel.recipes.ui.listfood.ListFoodActivity;
import com.tormerel.recipes.ui.login.LoginActivity;
import com.tormerel.recipes.ui.premium.UpdatePremiumActivity;
import com.tormerel.recipes.ui.request.RequestActivity;
import com.tormerel.recipes.ui.setting.favorite.FavoriteActivity;
import com.tormerel.recipes.ui.setting.history.HistoryActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 12: the profile tab's links, rating and data update (its sign-in prompt: SignInTest). */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    @Rule
    public TestSupport.Server sample = new TestSupport.Server();

    /**
     * getNextStartedActivity consumes the intent it returns, so each call reads the intent its own
     * click started. The helper returns the class name for an explicit intent and the data address
     * for an implicit one, as used for rating. A click that starts nothing makes the helper throw
     * instead of returning.
     */
    private static String target(ListFoodActivity list, View tab, int id) {
        tab.findViewById(id).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getDataString();
    }

    @Test
    public void signedOutShowsPromptAndLinksOpenTheirScreens() throws Exception {
        TestSupport.firstRun();
        ListFoodActivity list = TestSupport.start();
        View tab = Screens.profile(list);
        tab.findViewById(R.id.btnLogin).performClick();
        // Sign-in is started for a result, so it sits in the for-result queue and not in the one
        // target() reads.
        assertEquals(LoginActivity.class.getName(), shadowOf(list).getNextStartedActivityForResult().intent.getComponent().getClassName());
        assertEquals(FavoriteActivity.class.getName(), target(list, tab, R.id.viewFavorite));
        assertEquals(HistoryActivity.class.getName(), target(list, tab, R.id.viewHistory));
        assertEquals(UpdatePremiumActivity.class.getName(), target(list, tab, R.id.viewPayApp));
        assertEquals(SettingLanguageActivity.class.getName(), target(list, tab, R.id.viewChangLang));
        // viewRateApp2 opens the recipe request screen, not the rating.
        assertEquals(RequestActivity.class.getName(), target(list, tab, R.id.viewRateApp2));

        // Rating: the web store page when no store app takes the market address, else the store app.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // At this point only https is handled, so rating falls back to the web store page.
        view("https");
        String web = target(list, tab, R.id.viewRateApp);
        assertTrue(web, web.startsWith("https://") && web.endsWith("/details?id=com.tormerel.recipes"));
        // The https handler is still registered, so the market address wins even though both
        // schemes now resolve.
        view("market");
        assertEquals("market://details?id=com.tormerel.recipes", target(list, tab, R.id.viewRateApp));
    }

    /** An app (a browser, a store) that views addresses of the scheme. */
    private static void view(String scheme) {
        // A made-up activity per scheme. It is added first so the intent filter has a component to
        // attach to.
        ComponentName app = new ComponentName(scheme + ".app", scheme + ".app.View");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(app);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(app, filter);
    }

    @Test
    public void updateDataShowsTheCountOfNewDishesAndSyncsThem() throws Exception {
        TestSupport.firstRun();
        // A dish added on the server after the first sync.
        sample.addDish("Bún chả", "2019-08-01 08:00:00");
        sample.publish();

        ListFoodActivity list = TestSupport.start();
        // The count is written by a check that runs in the background after start; the test polls
        // until it reads 1.
        TestSupport.await(new Callable<Boolean>() {
            public Boolean call() {
                return CacheBase.getInstance().getInt("CountNotSync") == 1;
            }
        });
        View tab = Screens.profile(list);
        TextView count = tab.findViewById(R.id.tvCountUpdate);
        assertEquals(View.VISIBLE, count.getVisibility());
        assertEquals("1", count.getText().toString());

        // The sync reports success with a toast and hides the count.
        tab.findViewById(R.id.viewUpdate).performClick();
        Screens.awaitToast(list.getString(R.string.upgrate_data_success));
        assertEquals(View.GONE, count.getVisibility());
        // The dish added above is now in the local database along with the rest.
        assertEquals(5, DishDB.getInstance().getAll("SELECT * FROM [Dish]").size());

        // The server out of reach: the update fails and says so.
        sample.server.stop();
        tab.findViewById(R.id.viewUpdate).performClick();
        Screens.awaitToast(list.getString(R.string.update_fail));
    }
}
