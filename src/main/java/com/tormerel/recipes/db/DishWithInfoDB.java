/*
 * Persists DishWithInfo objects in the [DishWithInfo] table through BaseDao, with one shared
 * instance created on first use. The constructor sets only the table name and no update or delete
 * clause strategy. createContent converts an object to ContentValues with yyyy-MM-dd dates and
 * yyyy-MM-dd HH:mm date-times.
 */
package com.tormerel.recipes.db;

import app.persistence.BaseDao;
import app.persistence.DateParser;
import app.persistence.TextNormalizer;

import android.content.ContentValues;

import com.tormerel.recipes.model.DishWithInfo;

import java.util.Date;

public class DishWithInfoDB extends BaseDao<DishWithInfo> {

    /**
     * Created on the first getInstance call and reused afterward.
     */
    private static DishWithInfoDB INSTANCE;

    public static DishWithInfoDB getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new DishWithInfoDB();
        }
        return INSTANCE;
    }

    public DishWithInfoDB() {
        TB_Name = "[DishWithInfo]";
    }

    @Override
    public boolean insert(DishWithInfo object) {
        return super.insert(object);
    }

    @Override
    protected ContentValues createContent(DishWithInfo object) {
        try {
            // When genericContentValues throws IllegalAccessException, the method returns null and
            // does not rethrow.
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
    public Class<DishWithInfo> getClassType() {
        return DishWithInfo.class;
    }
}
