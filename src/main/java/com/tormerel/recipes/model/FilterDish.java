/*
 * Models a filter option held in the [FilterDish] table, with an id, a name, an int Type and
 * MoreInfo text, plus EditMode, isNew and isSelect annotated IgnoreField.
 */
package com.tormerel.recipes.model;

import app.persistence.IgnoreField;

public class FilterDish {

    private String FilterDishID;
    private String Name;
    private int Type;
    private String MoreInfo;
    @IgnoreField
    private int EditMode;
    @IgnoreField
    private boolean isNew;

    @IgnoreField
    private boolean isSelect;

    /**
     * Leaves every field at its default: null strings, Type and EditMode 0, and both flags false.
     */
    public FilterDish() {

    }

    /**
     * Sets the stored fields and the selection flag; EditMode stays 0 and isNew stays false.
     */
    public FilterDish(String FilterDishID, String name, int type, String moreInfo, boolean isSelect) {
        this.FilterDishID = FilterDishID;
        this.Name = name;
        this.Type = type;
        this.MoreInfo = moreInfo;
        this.isSelect = isSelect;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public void setFilterDishID(String filterDishID) {
        FilterDishID = filterDishID;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setType(int type) {
        Type = type;
    }

    public void setMoreInfo(String moreInfo) {
        MoreInfo = moreInfo;
    }

    public int getEditMode() {
        return EditMode;
    }

    public void setEditMode(int editMode) {
        EditMode = editMode;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getFilterDishID() {
        return FilterDishID;
    }

    public String getName() {
        return Name;
    }

    public int getType() {
        return Type;
    }

    public String getMoreInfo() {
        return MoreInfo;
    }
}
