/*
 * Shows one dish's shopping list. The dish arrives as Gson JSON in the "Obj" extra, and the
 * MaterialFragment in the layout draws its materials in mark mode. This activity supplies that
 * fragment's data through MaterialDataProvider: the saved list and the servings from
 * MaterialMarketCache, keyed by dish id. It receives each change through OnMaterialChangeListener,
 * which updates the bought counter and saves the whole list again.
 */
package com.tormerel.recipes.ui.progress;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.tormerel.recipes.R;
import com.tormerel.recipes.common.BaseActivity;
import com.tormerel.recipes.history.MaterialMarketCache;
import com.tormerel.recipes.model.Dish;
import com.tormerel.recipes.model.DishIntro;
import com.tormerel.recipes.model.MaterialShopping;
import com.tormerel.recipes.ui.detail.MaterialFragment;

import app.persistence.GsonHelper;

import java.util.List;

/**
 * Shopping list of one dish: its materials in mark mode, each tap marks one bought and the list
 * with its marks is saved in MaterialMarketCache.
 */
public class GoMarketActivity extends BaseActivity implements MaterialFragment.MaterialDataProvider, MaterialFragment.OnMaterialChangeListener {

    private Dish dish;
    private MaterialFragment materialFragment;
    private TextView boughtText;

    /**
     * dish is a JSON string that onCreate reads back as a Dish.
     */
    public static void start(Context context, String dish) {
        Intent intent = new Intent(context, GoMarketActivity.class);
        intent.putExtra("Obj", dish);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dish is read before the layout: the material fragment asks for its servings while
        // the layout inflates.
        dish = GsonHelper.createGson().fromJson(getIntent().getStringExtra("Obj"), Dish.class);
        setContentView(R.layout.activity_go_market);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(dish.getName());
        boughtText = findViewById(R.id.tvBought);
        materialFragment = (MaterialFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentMaterial);
        materialFragment.setMarkMode(1);

        // Counted from the saved list: 5 materials with 2 marked bought shows 2 of 5.
        List<MaterialShopping> shoppingList = getShoppingList();
        int bought = 0;
        for (MaterialShopping shopping : shoppingList) {
            if (shopping.isIdBought()) {
                bought++;
            }
        }
        showBought(shoppingList.size(), bought);
    }

    private void showBought(int total, int bought) {
        // market_bought takes the bought count first and the total second.
        boughtText.setText(getString(R.string.market_bought, bought, total));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow closes the screen; super is still called for the item.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public List<MaterialShopping> getShoppingList() {
        return MaterialMarketCache.getInstance().getMarket(dish.getDishID());
    }

    @Override
    public int getDefaultMeal() {
        int meal = MaterialMarketCache.getInstance().getMealCount(dish.getDishID());
        // A stored count of 0 or less means no servings have been chosen yet.
        if (meal > 0) {
            return meal;
        }
        // No servings chosen yet: the dish's own default, 1 without an intro.
        String jsonIntro = dish.getIntro();
        if (jsonIntro == null || jsonIntro.length() == 0) {
            return 1;
        }
        // The intro JSON is parsed again on every call.
        return GsonHelper.createGson().fromJson(jsonIntro, DishIntro.class).getDefaultMeal();
    }

    /**
     * The adapter reports the number of materials first and the number bought second.
     */
    @Override
    public void onMaterialChanged(int total, int bought) {
        showBought(total, bought);
        // Saves the fragment's whole current list, not only the changed item, under this dish's
        // id.
        MaterialMarketCache.getInstance().saveMarket(dish.getDishID(), materialFragment.getMaterials());
    }
}
