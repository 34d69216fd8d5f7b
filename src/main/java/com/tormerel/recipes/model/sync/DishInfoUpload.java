/*
 * Holds a single DishInfo, a Language string and a list of DishInfo. All three are null until set
 * and are stored by reference.
 */
package com.tormerel.recipes.model.sync;

import com.tormerel.recipes.model.DishInfo;

import java.util.List;

public class DishInfoUpload {

    private DishInfo DishInfo;

    private String Language;

    /**
     * Independent of the single DishInfo field: nothing here keeps that item inside this list or
     * keeps the two in step.
     */
    private List<com.tormerel.recipes.model.DishInfo> DishInfos;

    public com.tormerel.recipes.model.DishInfo getDishInfo() {
        return DishInfo;
    }

    public void setDishInfo(com.tormerel.recipes.model.DishInfo dishInfo) {
        DishInfo = dishInfo;
    }

    public String getLanguage() {
        return Language;
    }

    public void setLanguage(String language) {
        Language = language;
    }

    public List<com.tormerel.recipes.model.DishInfo> getDishInfos() {
        return DishInfos;
    }

    public void setDishInfos(List<com.tormerel.recipes.model.DishInfo> dishInfos) {
        DishInfos = dishInfos;
    }
}
