/*
 * Goes from the braised beef detail to its shopping list, marks and unmarks ingredients, and
 * checks three things: the bought counter, the per-dish marks saved in the shopping cache, and the
 * progress status. Back on the same detail, and in a newly opened one, the shopping button reads
 * continue shopping. The new detail also opens on the ingredients tab.
 */
package com.tormerel.recipes.detail;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.tormerel.recipes.R;
import com.tormerel.recipes.TestSupport;
import com.tormerel.recipes.history.MaterialMarketCache;
import com.tormerel.recipes.history.ProgressCache;
import com.tormerel.recipes.model.MaterialShopping;
import com.tormerel.recipes.model.ProgressDishStatus;
import com.tormerel.recipes.ui.detail.DetailRecipesDishActivity;
import com.tormerel.recipes.ui.listfood.ListFoodActivity;
import com.tormerel.recipes.ui.progress.GoMarketActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;


import static com.tormerel.recipes.detail.DetailSupport.BO_KHO;
import static com.tormerel.recipes.detail.DetailSupport.idle;
import static com.tormerel.recipes.detail.DetailSupport.tapDish;
import static com.tormerel.recipes.detail.DetailSupport.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 7: shopping for a dish's ingredients from its detail, and the detail reopening on them (job 5). */
@RunWith(RobolectricTestRunner.class)
public class ShoppingTest {
    @Rule
    public final TestSupport.Server sample = new TestSupport.Server();

    @Test
    public void marksAreCountedSavedAndTheDetailContinuesShopping() throws Exception {
        ListFoodActivity list = DetailSupport.startList();
        // The controller is kept so the detail can be paused and resumed once the shopping screen
        // has ended.
        ActivityController<DetailRecipesDishActivity> detailController = tapDish(list, BO_KHO);
        DetailRecipesDishActivity detail = detailController.get();
        String dishId = DetailRecipesDishActivity.currentDishId;
        // The first tap turns to the ingredients tab, where the shopping button shows.
        detail.findViewById(R.id.btnExecute).performClick();
        idle();
        detail.findViewById(R.id.btnGoMarket).performClick();
        // The status is set by the button tap itself, before the shopping screen is created.
        assertEquals(ProgressDishStatus.MARKET.getValue(), ProgressCache.getInstance().getStatus(dishId));
        ActivityController<GoMarketActivity> marketController = TestSupport.next(detail, GoMarketActivity.class).setup();
        GoMarketActivity market = marketController.get();
        TextView bought = market.findViewById(R.id.tvBought);
        // The counter starts at 0 of the dish's 10 ingredients.
        assertEquals(market.getString(R.string.market_bought, 0, 10), bought.getText().toString());

        // Three marked, the third tapped again: two bought.
        RecyclerView rows = market.findViewById(R.id.rvMaterial);
        // Each tap toggles its row; rows 0, 2 and 4 are marked here.
        tapRow(rows, 0);
        tapRow(rows, 2);
        tapRow(rows, 4);
        assertEquals(market.getString(R.string.market_bought, 3, 10), bought.getText().toString());
        tapRow(rows, 4);
        // The second tap on row 4 unmarks it, so the count is 3 − 1 = 2.
        assertEquals(market.getString(R.string.market_bought, 2, 10), bought.getText().toString());
        // Ends the shopping screen's life; the marks are then read back from the cache below.
        marketController.pause().stop().destroy();

        // Back on the detail: "continue shopping", which opens the list with the same two marks.
        detailController.pause().resume();
        // On resume the detail reads the shopping state again and relabels the button.
        assertEquals(detail.getString(R.string.detail_dish_continue_shopping), ((TextView) detail.findViewById(R.id.btnGoMarket)).getText().toString());
        detail.findViewById(R.id.btnGoMarket).performClick();
        // A second shopping screen, built from the saved marks, shows the same 2 of 10.
        market = TestSupport.next(detail, GoMarketActivity.class).setup().get();
        assertEquals(market.getString(R.string.market_bought, 2, 10), ((TextView) market.findViewById(R.id.tvBought)).getText().toString());
        List<MaterialShopping> saved = MaterialMarketCache.getInstance().getMarket(dishId);
        // Rows 0 and 2 stay marked; row 4 was unmarked and row 1 was never marked.
        assertTrue(saved.get(0).isIdBought() && saved.get(2).isIdBought());
        assertFalse(saved.get(1).isIdBought() || saved.get(4).isIdBought());

        // Opened again from the list, the detail lands on the ingredients tab.
        DetailRecipesDishActivity again = tapDish(list, BO_KHO).get();
        // A dish left in the shopping state reopens on page 1, the ingredients tab.
        assertEquals(1, ((ViewPager) again.findViewById(R.id.pagerGroupDish)).getCurrentItem());
        assertEquals(again.getString(R.string.detail_dish_continue_shopping), ((TextView) again.findViewById(R.id.btnGoMarket)).getText().toString());
    }
}
