/*
 * Keeps two independent maps keyed by sku: type descriptors added by addItem and entries added by
 * addPurchase. Adding an object with an existing sku replaces the earlier one. The package-private
 * constructor limits creation to this package.
 */
package com.tormerel.recipes.ui.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ItemRegistry {

    Map<String, TypeDescriptor> typesByName = new HashMap<>();
    Map<String, Entry> entriesByName = new HashMap<>();

    ItemRegistry() {
    }

    /**
     * Returns null when no entry was added for the sku.
     */
    public Entry findEntry(String sku) {
        return entriesByName.get(sku);
    }

    /**
     * This scans every entry and keeps the skus whose type equals the argument. Their order
     * follows HashMap iteration order, so it is unspecified.
     */
    List<String> listNamesOfType(String type) {
        List<String> result = new ArrayList<>();
        for (Entry entry : entriesByName.values()) {
            if (entry.getType().equals(type)) {
                result.add(entry.getSku());
            }
        }
        return result;
    }

    void addItem(TypeDescriptor desc) {
        typesByName.put(desc.getSku(), desc);
    }

    void addPurchase(Entry oi) {
        entriesByName.put(oi.getSku(), oi);
    }
}
