/*
 * Stores, for each dish, a shopping list of MaterialShopping items and a meal count, in CacheBase
 * keys formed by appending the dish id to a fixed prefix. The list is kept as Gson JSON, and each
 * read parses it in full.
 */
package com.tormerel.recipes.history;

import com.google.gson.reflect.TypeToken;
import com.tormerel.recipes.common.CacheBase;
import com.tormerel.recipes.model.MaterialShopping;

import app.persistence.GsonHelper;

import java.util.ArrayList;
import java.util.List;

public class MaterialMarketCache {

    private static MaterialMarketCache instance = new MaterialMarketCache();

    public static MaterialMarketCache getInstance() {
        return instance;
    }

    public void saveMarket(String dishId, List<MaterialShopping> marketList) {
        // A null list is ignored, which leaves any saved list in place; clearMarket is what
        // removes it.
        if (marketList != null) {
            CacheBase.getInstance().putString("key_material_market" + dishId, GsonHelper.createGson().toJson(marketList));
        }
    }

    /**
     * Removes the saved list and sets the meal count to 1 rather than removing it, so getMealCount
     * then returns 1, not -1.
     */
    public void clearMarket(String dishId) {
        CacheBase.getInstance().putString("key_material_market" + dishId, null);
        CacheBase.getInstance().putInt("key_material_meal_market" + dishId, 1);
    }


    public List<MaterialShopping> getMarket(String dishId) {
        String json = CacheBase.getInstance().getString("key_material_market" + dishId, null);
        List<MaterialShopping> materialShoppingList = new ArrayList<>();
        if (json != null) {
            List<MaterialShopping> list = GsonHelper.createGson().fromJson(json, new TypeToken<ArrayList<MaterialShopping>>() {
            }.getType());
            materialShoppingList.addAll(list);
        }
        return materialShoppingList;
    }

    public void setMealCount(String dishId, int meal) {
        CacheBase.getInstance().putInt("key_material_meal_market" + dishId, meal);
    }

    public int getMealCount(String dishId) {
        // Returns -1 when no count was ever saved for the dish.
        return CacheBase.getInstance().getInt("key_material_meal_market" + dishId, -1);
    }

    /**
     * Parses the whole list just to count it, and returns 0 when none is saved.
     */
    public int getMarketSize(String id) {
        String json = CacheBase.getInstance().getString("key_material_market" + id, null);
        List<MaterialShopping> materialShoppingList = new ArrayList<>();
        if (json != null) {
            List<MaterialShopping> list = GsonHelper.createGson().fromJson(json, new TypeToken<ArrayList<MaterialShopping>>() {
            }.getType());
            materialShoppingList.addAll(list);
        }
        return materialShoppingList.size();
    }
}
