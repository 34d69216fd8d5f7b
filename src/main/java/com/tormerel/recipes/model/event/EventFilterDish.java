/*
 * Wraps a list of strings. The constructor and the setter store the given list itself, so changes
 * made to it afterwards are seen through the getter.
 */
package com.tormerel.recipes.model.event;

import java.util.List;

public class EventFilterDish {

    private List<String> listFilterDishID;

    public EventFilterDish(List<String> listFilterDishID){
        this.listFilterDishID = listFilterDishID;
    }

    public List<String> getListFilterDishID() {
        return listFilterDishID;
    }

    public void setListFilterDishID(List<String> listFilterDishID) {
        this.listFilterDishID = listFilterDishID;
    }
}
