/*
 * Bundles the fields of one response: a status string, lists of Dish, DishInfo, FilterDish and
 * DishZip records, a CountNotSync count and a LastDate string. Each field has only a plain getter
 * and setter. Lists are stored by reference and stay null until set. If the object is serialized
 * by field name, as Gson does by default, each field name is also its key, so renaming a field
 * changes the key.
 */
package com.tormerel.recipes.model;

import java.util.List;

public class SyncGetDataResponse {

    private String status;

    private List<Dish> Dish;

    private List<com.tormerel.recipes.model.DishInfo> DishInfo;

    /**
     * Plain int that reads 0 until it is set.
     */
    private int CountNotSync;

    private List<FilterDish> FilterDish;
    /**
     * Kept as a String rather than a Date, so its format is whatever the setter was given.
     */
    private String LastDate;

    private List<DishZip> DishZip;

    public List<com.tormerel.recipes.model.FilterDish> getFilterDish() {
        return FilterDish;
    }

    public void setFilterDish(List<com.tormerel.recipes.model.FilterDish> filterDish) {
        FilterDish = filterDish;
    }

    public String getLastDate() {
        return LastDate;
    }

    public void setLastDate(String lastDate) {
        LastDate = lastDate;
    }

    public List<com.tormerel.recipes.model.DishInfo> getDishInfo() {
        return DishInfo;
    }

    public void setDishInfo(List<com.tormerel.recipes.model.DishInfo> dishInfo) {
        DishInfo = dishInfo;
    }

    public int getCountNotSync() {
        return CountNotSync;
    }

    public void setCountNotSync(int countNotSync) {
        CountNotSync = countNotSync;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<com.tormerel.recipes.model.DishZip> getDishZip() {
        return DishZip;
    }

    public void setDishZip(List<com.tormerel.recipes.model.DishZip> dishZip) {
        DishZip = dishZip;
    }
}
