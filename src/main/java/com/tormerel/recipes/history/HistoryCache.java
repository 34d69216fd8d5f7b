/*
 * Records item ids as a Gson JSON list in CacheBase under key_ids_history. The list is kept in
 * first-added order without duplicates, and getHistory reverses it.
 */
package com.tormerel.recipes.history;

import com.google.gson.reflect.TypeToken;
import com.tormerel.recipes.common.CacheBase;

import app.persistence.GsonHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HistoryCache {
    private static HistoryCache instance = new HistoryCache();

    public static HistoryCache getInstance() {
        return instance;
    }

    public void addHistory(String id) {
        String json = CacheBase.getInstance().getString("key_ids_history", null);
        List<String> ids = new ArrayList<>();
        if (json != null) {
            ids.addAll(GsonHelper.createGson().fromJson(json, new TypeToken<ArrayList<String>>() {
            }.getType()));
        }
        // An id already present keeps its old position: adding a, b, then a again stores [a, b],
        // and getHistory returns [b, a].
        if (!ids.contains(id)) {
            ids.add(id);
        }
        CacheBase.getInstance().putString("key_ids_history", GsonHelper.createGson().toJson(ids));
    }

    public void removeHistory(String id) {
        String json = CacheBase.getInstance().getString("key_ids_history", null);
        List<String> ids = new ArrayList<>();
        if (json != null) {
            ids.addAll(GsonHelper.createGson().fromJson(json, new TypeToken<ArrayList<String>>() {
            }.getType()));
        }
        // An absent id leaves the list unchanged, but the list is still written back.
        if (ids.contains(id)) {
            ids.remove(id);
        }
        CacheBase.getInstance().putString("key_ids_history", GsonHelper.createGson().toJson(ids));
    }

    public List<String> getHistory() {
        String json = CacheBase.getInstance().getString("key_ids_history", null);
        List<String> ids = new ArrayList<>();
        if (json != null) {
            ids.addAll(GsonHelper.createGson().fromJson(json, new TypeToken<ArrayList<String>>() {
            }.getType()));
        }
        // Reversing puts the most recently first-added id at the front.
        Collections.reverse(ids);
        return ids;
    }
}
