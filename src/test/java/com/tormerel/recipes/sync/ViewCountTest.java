/*
 * Checks that a tapped dish's view is queued in the cache under ListDishViewId while the sample
 * server is stopped. The queue holds a JSON array of dish ids, and the local view count is still
 * updated. After the server restarts, the next tap sends the queued view along with its own and
 * clears the key. The view counts are then compared on both the server and the local database.
 */
package com.tormerel.recipes.sync;

import com.tormerel.recipes.App;
import com.tormerel.recipes.TestSupport;
import com.tormerel.recipes.common.CacheBase;
import com.tormerel.recipes.db.DishInfoDB;
import com.tormerel.recipes.model.DishWithInfo;
import com.tormerel.recipes.ui.listfood.ListFoodActivity;
import com.tormerel.recipes.ui.listfood.ListFoodFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import static com.tormerel.recipes.TestCatalogue.BO_KHO;
import static com.tormerel.recipes.TestCatalogue.PHO;
import static org.junit.Assert.assertEquals;

/** Job 16: the views of the dishes tapped in the list reach the server, or wait in the queue. */
@RunWith(RobolectricTestRunner.class)
public class ViewCountTest {
    @Rule
    public final TestSupport.Server sample = new TestSupport.Server();

    /**
     * An id that is not in App's dish cache fails the test with that id as its message, rather
     * than giving back null.
     */
    private static DishWithInfo cached(String id) {
        for (DishWithInfo dish : App.getDishCache()) {
            if (dish.getDishID().equals(id)) {
                return dish;
            }
        }
        throw new AssertionError(id);
    }

    private static String localViews(String id) {
        // Reads the Type 0 DishInfo row of the dish, the same type the server's count is read by
        // below; get(0) throws if no such row exists.
        return DishInfoDB.getInstance().getAll("SELECT * FROM DishInfo WHERE Type = 0 AND DishID = '" + id + "'").get(0).getValue();
    }

    @Test
    public void viewsReachTheServerAndStayQueuedWhileItIsDown() throws Exception {
        TestSupport.firstRun();
        ListFoodActivity list = TestSupport.start();
        ListFoodFragment fragment = (ListFoodFragment) list.getSupportFragmentManager().findFragmentByTag("ListFoodActivityFragment");

        sample.server.stop();
        fragment.onFoodClicked(cached(BO_KHO), 0);
        // The tap's work completes later, so the test polls until the queue key appears before
        // comparing it.
        TestSupport.await(() -> CacheBase.getInstance().getString("ListDishViewId") != null);
        assertEquals("[\"" + BO_KHO + "\"]", CacheBase.getInstance().getString("ListDishViewId"));
        assertEquals("129", localViews(BO_KHO));

        // Back up (the server's counts as in its file): the next view brings the queued one along
        sample.start();
        fragment.onFoodClicked(cached(PHO), 1);
        // The test also waits for the cleared key as well as PHO's count, so the queued BO_KHO
        // view has been handled before its server count is asserted.
        TestSupport.await(() -> "343".equals(sample.server.getDishInfoValue(PHO, 0))
                && CacheBase.getInstance().getString("ListDishViewId") == null);
        assertEquals("129", sample.server.getDishInfoValue(BO_KHO, 0));
        assertEquals("343", localViews(PHO));
    }
}
