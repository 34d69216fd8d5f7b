/*
 * Models one [DishInfo] row: a typed value attached to a dish through DishID. DishInfoDB treats
 * Type 0 as a view count stored as decimal text in Value, and EditMode is annotated IgnoreField.
 */
package com.tormerel.recipes.model;

import app.persistence.IgnoreField;

public class DishInfo {
    private String DishInfoID;
    private String DishID;
    private int Type;
    /**
     * Kept as text even for counts; DishInfoDB reads it back with Integer.parseInt.
     */
    private String Value;
    @IgnoreField
    private int EditMode;

    public int getEditMode() {
        return EditMode;
    }

    public void setEditMode(int editMode) {
        EditMode = editMode;
    }

    public String getDishInfoID() {
        return DishInfoID;
    }

    public void setDishInfoID(String dishInfoID) {
        DishInfoID = dishInfoID;
    }

    public String getDishID() {
        return DishID;
    }

    public void setDishID(String dishID) {
        DishID = dishID;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }
}
