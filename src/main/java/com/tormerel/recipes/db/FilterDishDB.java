/*
 * Persists FilterDish objects in the [FilterDish] table through BaseDao, keeping one shared
 * instance. The constructor sets the table name and update and delete clause strategies that both
 * match a row by FilterDishID only. createContent builds ContentValues with yyyy-MM-dd dates and
 * yyyy-MM-dd HH:mm date-times.
 */
package com.tormerel.recipes.db;

import app.persistence.BaseDao;
import app.persistence.ClauseStrategy;
import app.persistence.DateParser;
import app.persistence.TextNormalizer;

import android.content.ContentValues;
import android.database.DatabaseUtils;

import com.tormerel.recipes.model.FilterDish;

import java.util.Date;

public class FilterDishDB extends BaseDao<FilterDish> {

    /**
     * Created on the first getInstance call and returned on every later call.
     */
    private static FilterDishDB INSTANCE;

    public static FilterDishDB getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new FilterDishDB();
        }
        return INSTANCE;
    }

    public FilterDishDB() {
        TB_Name = "[FilterDish]";
        updateClauseStragory = new ClauseStrategy<FilterDish>() {
            @Override
            public String getClause(FilterDish object) {
                // Both clauses match by the quoted id; an id of f'1 becomes FilterDishID = 'f''1'.
                return "FilterDishID = " + sqlLiteral(object.getFilterDishID());
            }
        };
        deleteClauseStragory = new ClauseStrategy<FilterDish>() {
            @Override
            public String getClause(FilterDish object) {
                return "FilterDishID = " + sqlLiteral(object.getFilterDishID());
            }
        };
    }

    /**
     * A null id passes through String.valueOf as the text null, so the clause compares against the
     * literal 'null' rather than SQL NULL.
     */
    private static String sqlLiteral(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    @Override
    public boolean insert(FilterDish object) {
        return super.insert(object);
    }

    @Override
    protected ContentValues createContent(FilterDish object) {
        try {
            // Returns null rather than ContentValues when genericContentValues throws
            // IllegalAccessException.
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
    public Class<FilterDish> getClassType() {
        return FilterDish.class;
    }
}
