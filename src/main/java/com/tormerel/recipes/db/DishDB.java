/*
 * Persists Dish objects in the [Dish] table through BaseDao, with one shared instance. The
 * constructor sets the table name and two clause strategies that both match a row by DishID alone.
 * createContent turns a Dish into ContentValues using fixed date and date-time text formats, and
 * sqlLiteral quotes each id before it is joined into clause text.
 */
package com.tormerel.recipes.db;

import app.persistence.BaseDao;
import app.persistence.ClauseStrategy;
import app.persistence.DateParser;
import app.persistence.TextNormalizer;

import android.content.ContentValues;
import android.database.DatabaseUtils;

import com.tormerel.recipes.model.Dish;

import java.util.Date;

public class DishDB extends BaseDao<Dish> {

    /**
     * Created on the first getInstance call and returned on every later call.
     */
    private static DishDB INSTANCE;

    public static DishDB getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new DishDB();
        }
        return INSTANCE;
    }

    public DishDB() {
        TB_Name = "[Dish]";
        updateClauseStragory = new ClauseStrategy<Dish>() {
            @Override
            public String getClause(Dish object) {
                // The update and delete clauses are identical; an id of ab'c becomes DishID =
                // 'ab''c'.
                return "DishID = " + sqlLiteral(object.getDishID());
            }
        };
        deleteClauseStragory = new ClauseStrategy<Dish>() {
            @Override
            public String getClause(Dish object) {
                return "DishID = " + sqlLiteral(object.getDishID());
            }
        };
    }

    /**
     * String.valueOf turns a null id into the text null, so the result is the quoted literal
     * 'null' and not SQL NULL.
     */
    private static String sqlLiteral(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    @Override
    public boolean insert(Dish object) {
        return super.insert(object);
    }

    @Override
    protected ContentValues createContent(Dish object) {
        try {
            // Dates use yyyy-MM-dd and date-times use yyyy-MM-dd HH:mm; an IllegalAccessException
            // makes this method return null instead of ContentValues.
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
    public Class<Dish> getClassType() {
        return Dish.class;
    }
}
