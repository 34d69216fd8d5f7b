/*
 * Plain bean with a no-argument constructor and setters, so a JSON mapper can build it and code
 * can fill it. FavoriteCollectionDialog leaves a null category out of its collection list.
 */
package com.tormerel.recipes.model;

/**
 * A favourite dish and the collection it was added to, stored as JSON by FavoriteCache.
 */
public class FavoriteCached {
    private String category;
    private String dishId;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getDishId() {
        return dishId;
    }

    public void setDishId(String dishId) {
        this.dishId = dishId;
    }
}
