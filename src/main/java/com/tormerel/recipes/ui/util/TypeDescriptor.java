/*
 * Names one offered item by item type and sku; IabHelper registers it and reads both when querying
 * or buying.
 */
package com.tormerel.recipes.ui.util;

/**
 * Describes an item the app offers in the store: its sku and its item type
 * (IabHelper.ITEM_TYPE_INAPP).
 */
public class TypeDescriptor {
    String itemType;
    String sku;

    public TypeDescriptor(String itemType, String sku) {
        this.itemType = itemType;
        this.sku = sku;
    }

    public String getType() {
        return itemType;
    }

    public String getSku() {
        return sku;
    }
}
