/*
 * Saves five per-serving amounts and two servings for dish d1 in the shopping cache, then starts
 * GoMarketActivity for that dish and reads each row's amount. Each amount is doubled and then
 * shown in one of four ways: a whole part plus a fraction sign, rounded up, cut to the whole part,
 * or hidden at zero.
 */
package com.tormerel.recipes.detail;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tormerel.recipes.R;
import com.tormerel.recipes.TestSupport;
import com.tormerel.recipes.history.MaterialMarketCache;
import com.tormerel.recipes.model.Dish;
import com.tormerel.recipes.model.Material;
import com.tormerel.recipes.model.MaterialShopping;
import com.tormerel.recipes.ui.progress.GoMarketActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.persistence.GsonHelper;

import static org.junit.Assert.assertEquals;

/** Jobs 5 and 7: an ingredient's amount times the servings, shown as a whole part and a fraction sign. */
@RunWith(RobolectricTestRunner.class)
public class MaterialAmountsTest {
    @Before
    public void setUp() throws Exception {
        // Clears the caches, so no earlier test's shopping list or servings for d1 is read.
        TestSupport.reset();
    }

    @Test
    public void amountsShowWholePartAndFractionSign() {
        // per serving; two servings chosen
        double[] quantities = {1.125, 0.25, 0.95, 1.52, 0};
        // In the order of quantities: 1.125 × 2 gives "2 ¼", 0.25 × 2 gives "½", 0.95 × 2 gives
        // "2", 1.52 × 2 gives "3", and 0 gives an empty string.
        String[] shown = {"2 \u00bc", "\u00bd", "2", "3", ""};
        List<MaterialShopping> materials = new ArrayList<>();
        for (double quantity : quantities) {
            Material material = new Material();
            material.setName("m" + quantity);
            material.setUnit("g");
            material.setQuality(quantity);
            MaterialShopping shopping = new MaterialShopping();
            shopping.setMaterial(material);
            materials.add(shopping);
        }
        // Written before the activity starts, because it reads the list and the count for the dish
        // id in its intent.
        MaterialMarketCache.getInstance().saveMarket("d1", materials);
        MaterialMarketCache.getInstance().setMealCount("d1", 2);
        Dish dish = new Dish();
        dish.setDishID("d1");
        dish.setName("Dish");
        // as GoMarketActivity.start builds it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoMarketActivity.class)
                .putExtra("Obj", GsonHelper.createGson().toJson(dish));
        // setup runs create through resume, so the rows are bound from the cache.
        GoMarketActivity market = Robolectric.buildActivity(GoMarketActivity.class, intent).setup().get();

        RecyclerView rows = market.findViewById(R.id.rvMaterial);
        for (int i = 0; i < quantities.length; i++) {
            TextView quality = DetailSupport.row(rows, i).findViewById(R.id.tvQuality);
            // 2.25: whole and fraction; 0.5: fraction alone; 1.9: the round-up range's lower end;
            // 3.04: outside every range, whole part only; 0: nothing, hidden
            assertEquals(quantities[i] + " x 2", shown[i], quality.getText().toString().trim());
            // A zero amount hides the field instead of leaving it visible and empty.
            assertEquals(quantities[i] == 0 ? View.GONE : View.VISIBLE, quality.getVisibility());
        }
    }
}
