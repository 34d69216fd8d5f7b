// Stand-in for the Play Store's billing service: every query and purchase answers unpaid; only a
// test's own call (markOwnedForTest) records an item as owned.
package com.android.vending.billing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the Play Store's billing service (in-app billing), which on a device the app
 * reaches through the store app. There is no store and no payment here: a query answers with the
 * items the account owns (none), and every purchase is refused as unpaid. Only a test's own call,
 * markOwnedForTest, records an item as owned, as a purchase made elsewhere would; the store then
 * sends its purchases-updated broadcast.
 */
public class InAppBillingService {
    public static final String ACTION_PURCHASES_UPDATED = "com.android.vending.billing.PURCHASES_UPDATED";
    static final int RESULT_OK = 0;
    static final int RESULT_ERROR = 6;
    static final int RESULT_ITEM_ALREADY_OWNED = 7;

    private static final InAppBillingService instance = new InAppBillingService();
    /** Purchase data of the owned items, keyed by package, type and sku. */
    private static final Map<String, String> ownedItems = new LinkedHashMap<>();

    public static InAppBillingService getInstance() {
        return instance;
    }

    /**
     * RESPONSE_CODE, and the purchase data of every owned item of that type for the package in
     * INAPP_PURCHASE_ITEM_LIST and INAPP_PURCHASE_DATA_LIST.
     */
    public synchronized Bundle getPurchases(String packageName, String type) {
        ArrayList<String> skus = new ArrayList<>();
        ArrayList<String> data = new ArrayList<>();
        String prefix = packageName + "/" + type + "/";
        for (Map.Entry<String, String> item : ownedItems.entrySet()) {
            if (item.getKey().startsWith(prefix)) {
                skus.add(item.getKey().substring(prefix.length()));
                data.add(item.getValue());
            }
        }
        // The Play Store's answer also carries INAPP_DATA_SIGNATURE_LIST; this one has no
        // signatures, so code that checks them finds none.
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", RESULT_OK);
        bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        return bundle;
    }

    /**
     * No payment can be taken here, so the answer is RESULT_ERROR with no purchase data; an item
     * already owned answers RESULT_ITEM_ALREADY_OWNED.
     */
    public synchronized Bundle purchase(String packageName, String sku, String type) {
        Bundle bundle = new Bundle();
        if (ownedItems.containsKey(packageName + "/" + type + "/" + sku)) {
            bundle.putInt("RESPONSE_CODE", RESULT_ITEM_ALREADY_OWNED);
        } else {
            bundle.putInt("RESPONSE_CODE", RESULT_ERROR);
        }
        return bundle;
    }

    /**
     * For tests only: records the item as owned by the context's package and sends the store's
     * purchases-updated broadcast.
     */
    public static void markOwnedForTest(Context context, String sku, String type) {
        try {
            JSONObject purchase = new JSONObject();
            purchase.put("packageName", context.getPackageName());
            purchase.put("productId", sku);
            purchase.put("purchaseTime", System.currentTimeMillis());
            purchase.put("purchaseState", 0);
            purchase.put("purchaseToken", UUID.randomUUID().toString());
            synchronized (instance) {
                ownedItems.put(context.getPackageName() + "/" + type + "/" + sku, purchase.toString());
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        context.sendBroadcast(new Intent(ACTION_PURCHASES_UPDATED));
    }

    /** For tests only: forgets every owned item, so each test starts unpaid. */
    public static void clearOwnedForTest() {
        synchronized (instance) {
            ownedItems.clear();
        }
    }
}
