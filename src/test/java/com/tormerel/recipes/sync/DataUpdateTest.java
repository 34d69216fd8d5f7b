/*
 * Checks the syncs after the first run: the server sends only dishes changed since the last sync,
 * the app counts them under CountNotSync and asks at most once a day through a dialog. Accepting
 * the dialog reruns the splash load and refreshes the list. setUp leaves a completed first sync,
 * sample edits set what the server holds, and publish makes them visible before TestSupport.start
 * opens the list. The second test turns on AutoUpdateSync, where the prompt is skipped and another
 * dialog reports the new dishes.
 */
package com.tormerel.recipes.sync;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.tormerel.recipes.R;
import com.tormerel.recipes.TestSupport;
import com.tormerel.recipes.common.CacheBase;
import com.tormerel.recipes.db.DishDB;
import com.tormerel.recipes.model.DishWithInfo;
import com.tormerel.recipes.ui.SplashActivity;
import com.tormerel.recipes.ui.listfood.FoodListAdapter2;
import com.tormerel.recipes.ui.listfood.ListFoodActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import app.persistence.TextNormalizer;

import static com.tormerel.recipes.TestCatalogue.BO_KHO;
import static com.tormerel.recipes.TestCatalogue.CANH;
import static com.tormerel.recipes.TestCatalogue.GOI;
import static com.tormerel.recipes.TestCatalogue.PHO;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 15 at start and issue 9's later syncs: only changes since, removals, the not-synced count. */
@RunWith(RobolectricTestRunner.class)
public class DataUpdateTest {
    /**
     * A fresh sample server per test; its dish, addDish and publish calls change the catalogue the
     * app syncs from.
     */
    @Rule
    public TestSupport.Server sample = new TestSupport.Server();

    @Before
    public void setUp() throws Exception {
        // Each test begins after a finished first sync, so later syncs ask only for changes since
        // then.
        TestSupport.firstRun();
    }

    /**
     * Turns adapter items into names, skipping entries whose dish id is null, so the compared list
     * holds only dish rows.
     */
    private static List<String> names(List<DishWithInfo> dishes) {
        List<String> names = new ArrayList<>();
        for (DishWithInfo dish : dishes) {
            if (dish.getDishID() != null) {
                names.add(dish.getName());
            }
        }
        return names;
    }

    @Test
    public void promptOnceADayAndUpdateNowBringsOnlyTheChanges() throws Exception {
        // BO_KHO gets both a new name and a later Changed time, so it counts as news.
        sample.dish(BO_KHO).addProperty("Name", "Bò kho kiểu miền Nam");
        sample.dish(BO_KHO).addProperty("Changed", "2019-07-01 08:00:00");
        // PHO is marked removed with a Changed time: it must leave the database without raising
        // the count.
        sample.dish(PHO).addProperty("Removed", true);
        sample.dish(PHO).addProperty("Changed", "2019-07-01 09:00:00");
        // Changed in the file but not since the last sync: the server does not send it
        sample.dish(CANH).addProperty("Name", "Canh chưa gửi");
        sample.addDish("Chè chuối nước cốt dừa", "2019-07-02 08:00:00");
        sample.publish();
        // Yesterday's shown flag does not hold back today's prompt
        CacheBase.getInstance().putBoolean("AutoUpdateSync_Show_today"
                + TextNormalizer.formatDate(new Date(System.currentTimeMillis() - 86400000L), "yyyy-MM-dd"), true);

        // Opening the list asks the server for the not-synced count, which raises the prompt.
        final ListFoodActivity list = TestSupport.start();
        final String title = list.getString(R.string.new_list_dist_to_update);
        // The prompt is found by its title; waiting for it also waits for the count to be stored.
        TestSupport.await(() -> SyncSupport.shownDialog(title) != null);
        // The renamed dish and the new one; a removal is no news
        assertEquals(2, CacheBase.getInstance().getInt("CountNotSync"));
        // The shown flag is keyed by today's date in yyyy-MM-dd form, which is how the once-a-day
        // rule is kept.
        assertTrue(CacheBase.getInstance().getBoolean("AutoUpdateSync_Show_today" + TextNormalizer.formatDate(new Date(), "yyyy-MM-dd")));

        SyncSupport.shownDialog(title).getActionButton(DialogAction.POSITIVE).performClick();
        // EventSync: the list tab runs the splash screen's load again and shows its result, newest first
        TestSupport.await(() -> shadowOf(list).peekNextStartedActivity() != null
                && shadowOf(list).peekNextStartedActivity().getComponent().getClassName().equals(SplashActivity.class.getName()));
        // The splash activity the list started is built and set up here, then awaited until its
        // load finishes it.
        final SplashActivity splash = TestSupport.next(list, SplashActivity.class).setup().get();
        TestSupport.await(splash::isFinishing);
        // The splash screen's result code and intent are handed to the list, which is what makes
        // the list reload from the database.
        shadowOf(list).receiveResult(new Intent(list, SplashActivity.class), shadowOf(splash).getResultCode(), shadowOf(splash).getResultIntent());
        RecyclerView recycler = (RecyclerView) list.getSupportFragmentManager().findFragmentByTag("ListFoodActivityFragment")
                .getView().findViewById(R.id.rcvListFood);
        // Newest first; CANH keeps its first-run name because its edit was never sent.
        List<String> expected = Arrays.asList("Chè chuối nước cốt dừa", "Bò kho kiểu miền Nam", "Gỏi cuốn tôm thịt", "Canh bí đỏ hầm sườn non");
        // Read back from the database: the removed dish is gone, the renamed one not doubled
        assertEquals(expected, names(((FoodListAdapter2) recycler.getAdapter()).getItems()));
        assertEquals(list.getString(R.string.upgrate_data_success), ShadowToast.getTextOfLatestToast());
        // After the sync the count is zero or below.
        assertTrue(CacheBase.getInstance().getInt("CountNotSync") <= 0);

        // News again the same day: a later start does not ask again
        sample.addDish("Bánh xèo", "2019-07-03 08:00:00");
        sample.publish();
        // A second start on the same day, with one new dish on the server.
        TestSupport.start();
        // A count asked after the list's: by its answer the list's prompt would have come
        final boolean[] counted = new boolean[1];
        // fetchNotSyncCount stores CountNotSync from the server; its callback stands in for a
        // fixed wait.
        SyncClient.getInstance().fetchNotSyncCount(new SyncClient.SyncCallback() {
            public void success() {
                counted[0] = true;
            }

            public void error() {
            }
        });
        TestSupport.await(() -> counted[0]);
        // The count is 1 for the one new dish, yet the prompt has still been shown only once.
        assertEquals(1, CacheBase.getInstance().getInt("CountNotSync"));
        assertEquals(1, SyncSupport.timesShown(title));
    }

    @Test
    public void withAutoUpdateTheSyncRunsQuietlyAndTellsOfManyNewDishes() throws Exception {
        // With this flag set, the sync runs without asking first.
        CacheBase.getInstance().putBoolean("AutoUpdateSync", true);
        // Ten dishes, i from 10 to 19, each with its own Changed second so their order is fixed.
        for (int i = 10; i < 20; i++) {
            sample.addDish("Món mới " + i, "2019-07-02 08:00:" + i);
        }
        sample.publish();

        final ListFoodActivity list = TestSupport.start();
        TestSupport.await(() -> SyncSupport.shownDialog(list.getString(R.string.updated_dist_title)) != null);
        // 14 rows: the four from the first run plus the ten added.
        TestSupport.await(() -> DishDB.getInstance().getAll("SELECT * FROM [Dish]").size() == 14);
        // With auto update on, the update-now prompt never appears.
        assertNull(SyncSupport.shownDialog(list.getString(R.string.new_list_dist_to_update)));
    }
}
