/*
 * Persists DishInfo rows in the [DishInfo] table and records dish views. updateByPrimaryKey, the
 * constructor's default, makes the shared update and delete clause strategies match by DishInfoID,
 * while updateOrDeleteByDishIDAndType makes them match by DishID plus Type; whichever ran last
 * stays in force on the instance. insertViewForDish bumps a dish's Type 0 count, merges the dish
 * id into a JSON list kept in CacheBase, and uploads the whole list through SyncClient, clearing
 * the cache on success and rewriting it on error.
 */
package com.tormerel.recipes.db;

import app.persistence.BaseDao;
import app.persistence.ClauseStrategy;
import app.persistence.DateParser;
import app.persistence.GsonHelper;
import app.persistence.TextNormalizer;

import android.content.ContentValues;
import android.database.DatabaseUtils;

import com.google.gson.reflect.TypeToken;
import com.tormerel.recipes.common.CacheBase;
import com.tormerel.recipes.model.DishInfo;
import com.tormerel.recipes.sync.SyncClient;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DishInfoDB extends BaseDao<DishInfo> {

    private static DishInfoDB INSTANCE;

    public static DishInfoDB getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new DishInfoDB();
        }
        return INSTANCE;
    }

    public DishInfoDB() {
        TB_Name = "[DishInfo]";
        updateByPrimaryKey();
    }

    private static String sqlLiteral(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    public void updateByPrimaryKey() {
        updateClauseStragory = new ClauseStrategy<DishInfo>() {
            @Override
            public String getClause(DishInfo object) {
                return "DishInfoID = " + sqlLiteral(object.getDishInfoID());
            }
        };
        deleteClauseStragory = new ClauseStrategy<DishInfo>() {
            @Override
            public String getClause(DishInfo object) {
                return "DishInfoID = " + sqlLiteral(object.getDishInfoID());
            }
        };
    }

    public void updateOrDeleteByDishIDAndType() {
        updateClauseStragory = new ClauseStrategy<DishInfo>() {
            @Override
            public String getClause(DishInfo object) {
                // Type is an int placed inside quotes, so dish d1 with Type 3 gives DishID = 'd1'
                // AND Type = '3'.
                return "DishID = " + sqlLiteral(object.getDishID()) + " AND Type = '" + object.getType() + "'";
            }
        };
        deleteClauseStragory = new ClauseStrategy<DishInfo>() {
            @Override
            public String getClause(DishInfo object) {
                return "DishID = " + sqlLiteral(object.getDishID()) + " AND Type = '" + object.getType() + "'";
            }
        };
    }

    @Override
    public boolean insert(DishInfo object) {
        return super.insert(object);
    }

    @Override
    protected ContentValues createContent(DishInfo object) {
        try {
            // An IllegalAccessException makes this method return null instead of ContentValues.
            return genericContentValues(object, new DateParser() {
                @Override
                public Date parserStringToDate(String source) {
                    return TextNormalizer.parseDate(source, "yyyy-MM-dd");
                }

                @Override
                public String parserStringToDate(Date time) {
                    return TextNormalizer.formatDate(time, "yyyy-MM-dd");
                }

                @Override
                public Date parserStringToDateTime(String source) {
                    return TextNormalizer.parseDate(source, "yyyy-MM-dd HH:mm");
                }

                @Override
                public String parserStringToDateTime(Date source) {
                    return TextNormalizer.formatDate(source, "yyyy-MM-dd HH:mm");
                }
            });
        } catch (IllegalAccessException e) {
            return null;
        }
    }


    @Override
    public Class<DishInfo> getClassType() {
        return DishInfo.class;
    }

    public void insertViewForDish(String dishId) {
        try {
            DishInfoDB dbDishInfo = DishInfoDB.getInstance();
            // Only the first matching Type 0 row is used; if there is none, no count changes.
            String queryDishInfo = "SELECT * FROM DishInfo WHERE DishID = " + sqlLiteral(dishId) + " AND Type = 0";
            List<DishInfo> listDishInfo = dbDishInfo.getAll(queryDishInfo);
            if (listDishInfo != null && listDishInfo.size() > 0) {
                DishInfo dishInfo = listDishInfo.get(0);
                // Value holds the count as decimal text, so 41 becomes 42. Non-numeric text throws
                // NumberFormatException, which the catch below prints, and the caching and upload
                // steps still run.
                int view = Integer.parseInt(dishInfo.getValue());
                view++;
                dishInfo.setValue(view + "");
                // Resets the shared clause strategy to DishInfoID matching before insert receives
                // the changed row, overriding any earlier switch to DishID and Type.
                dbDishInfo.updateByPrimaryKey();
                dbDishInfo.insert(dishInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Viewed dish ids stay cached until they are uploaded successfully
        CacheBase cacheBase = CacheBase.getInstance();
        // A null or empty entry starts a one-item list; otherwise the cached JSON array is parsed
        // and dishId is added only if no entry equals it ignoring case, so [a1, B2] stays the same
        // for b2 and becomes [a1, B2, c3] for c3.
        String listDishJson = cacheBase.getString("ListDishViewId");
        List<String> listDishViews = new ArrayList<>();
        if (listDishJson == null || listDishJson.length() == 0) {
            listDishViews.add(dishId);
        } else {
            java.lang.reflect.Type type = new TypeToken<ArrayList<String>>() {
            }.getType();
            listDishViews = GsonHelper.createGson().fromJson(listDishJson, type);
            boolean exits = false;
            for (String dishViewId : listDishViews) {
                if (dishViewId.equalsIgnoreCase(dishId)) {
                    exits = true;
                    break;
                }
            }
            if (!exits) {
                listDishViews.add(dishId);
            }
        }

        // Each queued id becomes a DishInfo with only DishID and Type 0 set; DishInfoID and Value
        // stay unset.
        List<DishInfo> listDishNeedUpdateView = new ArrayList<>();
        for (String id : listDishViews) {
            DishInfo dishInfo = new DishInfo();
            dishInfo.setDishID(id);
            dishInfo.setType(0);
            listDishNeedUpdateView.add(dishInfo);

        }

        // listDishViews is reassigned above, so the anonymous callback captures this unchanging
        // copy of the reference. The merged list is written to the cache only in error, never
        // before the upload.
        List<String> viewListDish = listDishViews;
        SyncClient.getInstance().uploadDishInfo(listDishNeedUpdateView, new SyncClient.SyncCallback() {
            @Override
            public void success() {
                CacheBase.getInstance().clear("ListDishViewId");
            }

            @Override
            public void error() {
                CacheBase.getInstance().putString("ListDishViewId", GsonHelper.createGson().toJson(viewListDish));
            }
        });
    }
}
