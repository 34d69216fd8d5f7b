/*
 * Keeps the user's favorite dishes in CacheBase as Gson-serialized JSON lists, which each call
 * reads and rewrites in full. Two separate keys are used: key_ids_favorite holds plain id strings,
 * served by removeFavoriteId and getFavoriteIds, while key_ids_favorite_2 holds FavoriteCached
 * records pairing a category with a dish id, served by the other methods. Dish ids are matched
 * ignoring case. When a record has a null field, the comparison throws; the loops catch this, so
 * that record is simply skipped. No method in this class adds to the plain id list.
 */
package com.tormerel.recipes.history;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.tormerel.recipes.common.CacheBase;
import com.tormerel.recipes.model.FavoriteCached;

import app.persistence.GsonHelper;

import java.util.ArrayList;
import java.util.List;

public class FavoriteCache {

    private static FavoriteCache instance = new FavoriteCache();

    public static FavoriteCache getInstance() {
        return instance;
    }

    /**
     * Removes only the first equal id. The list is written back even when nothing matched, which
     * turns an absent key into an empty JSON array.
     */
    public void removeFavoriteId(String id) {
        String json = CacheBase.getInstance().getString("key_ids_favorite", null);
        List<String> ids = new ArrayList<>();
        if (json != null) {
            ids.addAll(GsonHelper.createGson().fromJson(json, new TypeToken<ArrayList<String>>() {
            }.getType()));
        }
        if (ids.contains(id)) {
            ids.remove(id);
        }
        CacheBase.getInstance().putString("key_ids_favorite", GsonHelper.createGson().toJson(ids));
    }

    public List<String> getFavoriteIds() {
        String json = CacheBase.getInstance().getString("key_ids_favorite", null);
        List<String> ids = new ArrayList<>();
        if (json != null) {
            ids.addAll(GsonHelper.createGson().fromJson(json, new TypeToken<ArrayList<String>>() {
            }.getType()));
        }
        return ids;
    }

    /**
     * Matches the dish id against every stored record regardless of category, and returns on the
     * first case-insensitive hit.
     */
    public boolean isFavoriteDish(String dishId) {
        String json = CacheBase.getInstance().getString("key_ids_favorite_2", null);
        if (json != null) {
            List<FavoriteCached> ids = GsonHelper.createGson().fromJson(json, new TypeToken<ArrayList<FavoriteCached>>() {
            }.getType());
            for (FavoriteCached id : ids) {
                try {
                    if (id.getDishId().equalsIgnoreCase(dishId)) {
                        return true;
                    }
                } catch (Exception ignored) {
                }
            }
        }
        return false;
    }

    /**
     * Malformed JSON is printed and yields an empty list instead of throwing.
     */
    public List<FavoriteCached> getFavorites() {
        List<FavoriteCached> ids = new ArrayList<>();
        try {
            String json = CacheBase.getInstance().getString("key_ids_favorite_2", null);
            if (json != null) {
                ids.addAll(GsonHelper.createGson().fromJson(json, new TypeToken<ArrayList<FavoriteCached>>() {
                }.getType()));
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return ids;
    }

    public List<FavoriteCached> getValidFavorites() {
        List<FavoriteCached> ids = new ArrayList<>();
        try {
            String json = CacheBase.getInstance().getString("key_ids_favorite_2", null);
            if (json != null) {
                List<FavoriteCached> favorites = GsonHelper.createGson().fromJson(json, new TypeToken<ArrayList<FavoriteCached>>() {
                }.getType());
                for (FavoriteCached favoriteCached : favorites) {
                    // Null and empty dish ids are dropped, as addFavorite never stores them.
                    if (favoriteCached.getDishId() != null && favoriteCached.getDishId().length() > 0) {
                        ids.add(favoriteCached);
                    }
                }
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return ids;
    }

    /**
     * Matching records are gathered first and removed after the loop, because removing from the
     * list inside the for-each would throw ConcurrentModificationException. Every record with the
     * id is removed, in all categories.
     */
    public void removeFavoriteDish(String dishId) {
        List<FavoriteCached> favorites = getFavorites();
        List<FavoriteCached> tmp = new ArrayList<>();
        for (FavoriteCached favorite : favorites) {
            try {
                if (favorite.getDishId().equalsIgnoreCase(dishId)) {
                    tmp.add(favorite);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        favorites.removeAll(tmp);
        CacheBase.getInstance().putString("key_ids_favorite_2", GsonHelper.createGson().toJson(favorites));
    }

    public void addFavorite(String category, String dishId) {
        // Null or empty ids are refused before anything is read or written.
        if (dishId == null || dishId.length() == 0) {
            return;
        }
        List<FavoriteCached> favorites = new ArrayList<>();
        try {
            String json = CacheBase.getInstance().getString("key_ids_favorite_2", null);
            if (json != null) {
                favorites.addAll(GsonHelper.createGson().fromJson(json, new TypeToken<ArrayList<FavoriteCached>>() {
                }.getType()));
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        boolean contain = false;
        for (FavoriteCached favorite : favorites) {
            try {
                // A null category matches any record, so only the dish id decides; otherwise both
                // fields must agree, ignoring case. For example, with [{soup, d1}] stored,
                // addFavorite("Soup", "D1") finds it and adds nothing, while addFavorite("salad",
                // "D1") appends a second record.
                if (category == null || (favorite.getCategory().equalsIgnoreCase(category))) {
                    if (favorite.getDishId().equalsIgnoreCase(dishId)) {
                        contain = true;
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            if (!contain) {
                FavoriteCached favoriteCached = new FavoriteCached();
                favoriteCached.setCategory(category);
                favoriteCached.setDishId(dishId);
                favorites.add(favoriteCached);
            }
            // The list is rewritten even when nothing was added.
            CacheBase.getInstance().putString("key_ids_favorite_2", GsonHelper.createGson().toJson(favorites));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
