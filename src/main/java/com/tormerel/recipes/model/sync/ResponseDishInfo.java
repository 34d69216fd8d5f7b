/*
 * Read-only answer with getters only; status is text rather than a flag, and data is null when the
 * answer carries none.
 */
package com.tormerel.recipes.model.sync;

import com.tormerel.recipes.model.DishInfo;

/**
 * Answer to a view upload: status ("success" when stored) and the dish info the server holds now.
 */
public class ResponseDishInfo {

    private String status;

    private DishInfo data;

    public String getStatus() {
        return status;
    }

    public DishInfo getData() {
        return data;
    }
}
