/*
 * Holds one owned purchase, taking its sku from the productId field of the store's JSON purchase
 * data.
 */
package com.tormerel.recipes.ui.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase as the store reports it: the item type it was asked for and the sku (productId) of
 * the store's purchase data.
 */
public class Entry {
    String itemType;
    String sku;

    /**
     * Throws JSONException when the data is not a JSON object or lacks productId.
     */
    public Entry(String itemType, String jsonPurchaseInfo) throws JSONException {
        this.itemType = itemType;
        this.sku = new JSONObject(jsonPurchaseInfo).getString("productId");
    }

    public String getType() {
        return itemType;
    }

    public String getSku() {
        return sku;
    }
}
