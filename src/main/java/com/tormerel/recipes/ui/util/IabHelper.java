/*
 * Talks to the store's billing service for this package. queryInventory builds an ItemRegistry
 * from the offered items plus one purchases query per distinct item type. launchPurchaseFlow buys
 * one item and reports the outcome through a listener. Both read the bundle's RESPONSE_CODE first
 * and parse purchase JSON into Entries only when that code is BILLING_RESPONSE_RESULT_OK. The
 * package name and service instance are fixed at construction and shared by both calls.
 */
package com.tormerel.recipes.ui.util;

import android.content.Context;
import android.os.Bundle;

import com.android.vending.billing.InAppBillingService;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's in-app billing helper: asks the store's billing service what the user owns (an
 * ItemRegistry of the offered items' TypeDescriptors and the owned Entries) and runs a purchase.
 * The store's answers come back as IabResults; a failed query throws them inside an IabException.
 * The store sends ACTION_PURCHASES_UPDATED when purchases change; a CallbackReceiver registered
 * for it can query again.
 */
public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;
    /**
     * A helper-side code reported when the store answered OK but its purchase data could not be
     * parsed.
     */
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final String ITEM_TYPE_INAPP = "inapp";
    public static final String ACTION_PURCHASES_UPDATED = InAppBillingService.ACTION_PURCHASES_UPDATED;

    private final String packageName;
    private final InAppBillingService service;

    public interface OnIabPurchaseFinishedListener {
        /** purchase is null unless result is a success. */
        void onIabPurchaseFinished(IabResult result, Entry purchase);
    }

    public IabHelper(Context context) {
        packageName = context.getPackageName();
        service = InAppBillingService.getInstance();
    }

    /**
     * Registers each offered item and every purchase the store reports for their item types.
     */
    public ItemRegistry queryInventory(List<TypeDescriptor> items) throws IabException {
        // Every item is registered before any query, and types keeps each type once in first-seen
        // order, so two inapp items cost a single getPurchases call; an empty list returns an
        // empty registry without calling the service.
        ItemRegistry registry = new ItemRegistry();
        List<String> types = new ArrayList<>();
        for (TypeDescriptor item : items) {
            registry.addItem(item);
            if (!types.contains(item.getType())) {
                types.add(item.getType());
            }
        }
        for (String type : types) {
            Bundle owned = service.getPurchases(packageName, type);
            int response = owned.getInt("RESPONSE_CODE");
            // One failed type aborts the whole query, and no partial registry is returned.
            if (response != BILLING_RESPONSE_RESULT_OK) {
                throw new IabException(response, "Error refreshing inventory (querying owned items)");
            }
            try {
                for (String data : owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST")) {
                    // Each purchase is tagged with the type it was queried under, not with a type
                    // read from its data.
                    registry.addPurchase(new Entry(type, data));
                }
            } catch (JSONException e) {
                throw new IabException(IABHELPER_BAD_RESPONSE, "Error parsing purchase data", e);
            }
        }
        return registry;
    }

    /**
     * Asks the store to buy the item. The store answers at once; the listener hears the result,
     * with the purchase when the store reports the item paid.
     */
    public void launchPurchaseFlow(TypeDescriptor item, OnIabPurchaseFinishedListener listener) {
        Bundle answer = service.purchase(packageName, item.getSku(), item.getType());
        int response = answer.getInt("RESPONSE_CODE");
        // Any store code other than 0, such as 7 for an item already owned, reaches the listener
        // as a failure with no purchase.
        if (response != BILLING_RESPONSE_RESULT_OK) {
            listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item"), null);
            return;
        }
        Entry purchase;
        try {
            purchase = new Entry(item.getType(), answer.getString("INAPP_PURCHASE_DATA"));
        } catch (Exception e) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data"), null);
            return;
        }
        listener.onIabPurchaseFinished(new IabResult(response, "Success"), purchase);
    }
}
