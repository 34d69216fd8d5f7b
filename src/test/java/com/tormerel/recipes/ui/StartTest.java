/*
 * Robolectric tests of app start. On a fresh install, the list activity hands over to language
 * setup and finishes. After TestSupport.firstRun, the list opens with the synced dishes already
 * loaded.
 */
package com.tormerel.recipes.ui;

import com.tormerel.recipes.App;
import com.tormerel.recipes.TestSupport;
import com.tormerel.recipes.db.DishDB;
import com.tormerel.recipes.model.DishWithInfo;
import com.tormerel.recipes.ui.config.ConfigLanguageFirtActivity;
import com.tormerel.recipes.ui.listfood.ListFoodActivity;
import com.tormerel.recipes.ui.listfood.ListFoodFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public final TestSupport.Server sample = new TestSupport.Server();

    @Test
    public void freshStartOpensLanguageSetup() {
        // Only create() is run, since the hand-over already happens there; the next started intent
        // is read from the shadow, and the activity must already be finishing.
        ListFoodActivity activity = Robolectric.buildActivity(ListFoodActivity.class).create().get();
        assertEquals(ConfigLanguageFirtActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void firstRunSyncsThenSplashLoadsTheListTab() throws Exception {
        TestSupport.firstRun();
        ListFoodActivity list = TestSupport.start();
        // Four is the dish count expected from the sample server; the cache here and the Dish
        // table below must both hold it.
        assertEquals(4, App.getDishCache().size());
        for (DishWithInfo dish : App.getDishCache()) {
            assertNotNull(dish.getNameToSearch());
        }
        assertNotNull(list.getSupportFragmentManager().findFragmentByTag("ListFoodActivityFragment"));
        // The null check above fails with a clearer message than this instanceof check, which is
        // also false for null.
        assertTrue(list.getSupportFragmentManager().findFragmentByTag("ListFoodActivityFragment") instanceof ListFoodFragment);
        assertEquals(4, DishDB.getInstance().getAll("SELECT * FROM [Dish]").size());
    }
}
