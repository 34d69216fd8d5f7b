/*
 * Tracks which dishes are in progress and each one's ProgressDishStatus, using a Gson JSON id list
 * under key_ids_progressing plus an int status per dish. saveProgress moves a dish to the end of
 * the list, and the readers reverse it so the most recently saved dish comes first. removeProgress
 * undoes a dish's progress across caches: its status, its step counters from KeyPrefStep and its
 * shopping data in MaterialMarketCache. Failures while parsing or writing are printed and
 * swallowed, and the readers then return an empty list or a zero count.
 */
package com.tormerel.recipes.history;

import com.google.gson.reflect.TypeToken;
import com.tormerel.recipes.common.CacheBase;
import com.tormerel.recipes.common.KeyPrefStep;
import com.tormerel.recipes.model.ProgressDishStatus;

import app.persistence.GsonHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ProgressCache {
    private static ProgressCache instance = new ProgressCache();

    public static ProgressCache getInstance() {
        return instance;
    }

    public void saveProgress(String dishId, ProgressDishStatus status) {
        try {
            String json = CacheBase.getInstance().getString("key_ids_progressing", null);
            List<String> ids = new ArrayList<>();
            if (json != null) {
                ids.addAll(GsonHelper.createGson().fromJson(json, new TypeToken<ArrayList<String>>() {
                }.getType()));
            }
            // Removing before adding moves an existing id to the end. With [A, B] stored, saving
            // progress for A writes [B, A], which getProgressingIds returns as [A, B].
            if (ids.contains(dishId)) {
                ids.remove(dishId);
            }
            ids.add(dishId);

            // A null status throws here, before the id list is written, so nothing is saved.
            CacheBase.getInstance().putInt("key_status_progressing" + dishId, status.getValue());
            CacheBase.getInstance().putString("key_ids_progressing", GsonHelper.createGson().toJson(ids));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getStatus(String id) {
        List<String> ids = getProgressingIds();
        // The stored status is used only while the id is listed. An unlisted dish reports NORMAL
        // even if an old status value remains.
        if (ids.contains(id)) {
            return CacheBase.getInstance().getInt("key_status_progressing" + id, 0);
        } else {
            return ProgressDishStatus.NORMAL.getValue();
        }
    }

    public void removeProgress(String dishId) {
        try {
            String json = CacheBase.getInstance().getString("key_ids_progressing", null);
            List<String> ids = new ArrayList<>();
            if (json != null) {
                ids.addAll(GsonHelper.createGson().fromJson(json, new TypeToken<ArrayList<String>>() {
                }.getType()));
            }
            // Only a listed dish has its status set back to NORMAL, but the step counters and
            // shopping data are reset either way.
            if (ids.contains(dishId)) {
                ids.remove(dishId);
                CacheBase.getInstance().putInt("key_status_progressing" + dishId, ProgressDishStatus.NORMAL.getValue());
            }
            CacheBase.getInstance().putInt(KeyPrefStep.getKeyStepByID(dishId), 0);
            CacheBase.getInstance().putInt(KeyPrefStep.getKeyStepDetailByID(dishId, 0), 0);
            CacheBase.getInstance().putString("key_ids_progressing", GsonHelper.createGson().toJson(ids));
            // This also sets the dish's meal count to 1.
            MaterialMarketCache.getInstance().clearMarket(dishId);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public List<String> getProgressingIds() {
        List<String> ids = new ArrayList<>();
        try {
            String json = CacheBase.getInstance().getString("key_ids_progressing", null);
            if (json != null) {
                List<String> tmp = GsonHelper.createGson().fromJson(json, new TypeToken<ArrayList<String>>() {
                }.getType());
                // Null entries in the stored JSON are dropped.
                for (String o : tmp) {
                    if (o != null) {
                        ids.add(o);
                    }
                }
            }
            Collections.reverse(ids);
            return ids;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ids;
    }

    public int getProgressCount() {
        List<String> ids = new ArrayList<>();
        try {
            String json = CacheBase.getInstance().getString("key_ids_progressing", null);
            if (json != null) {
                List<String> tmp = GsonHelper.createGson().fromJson(json, new TypeToken<ArrayList<String>>() {
                }.getType());
                for (String o : tmp) {
                    if (o != null) {
                        ids.add(o);
                    }
                }
            }
            return ids.size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
}
