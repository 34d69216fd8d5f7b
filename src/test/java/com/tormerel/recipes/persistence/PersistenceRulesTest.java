/*
 * Checks the write and read rules of the BaseDao subclasses against a fresh database built in
 * setUp. insertSync upserts by key and delete goes by each DAO's own clause. update never adds a
 * row, and insert adds one when nothing matched. DishInfoDB switches between a clause on its key
 * and one on DishID plus Type. A BaseDao over a table made in the test shows boxed fields, a
 * delete clause alone and a date read under an annotated column name. Other tests cover the cursor
 * mapper on a LEFT JOIN and GsonHelper's dates. Results are compared as text built by rows().
 */
package com.tormerel.recipes.persistence;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.tormerel.recipes.TestSupport;
import com.tormerel.recipes.db.DishDB;
import com.tormerel.recipes.db.DishInfoDB;
import com.tormerel.recipes.db.DishWithInfoDB;
import com.tormerel.recipes.db.FilterDishDB;
import com.tormerel.recipes.model.Dish;
import com.tormerel.recipes.model.DishInfo;
import com.tormerel.recipes.model.DishWithInfo;
import com.tormerel.recipes.model.DishZip;
import com.tormerel.recipes.model.FilterDish;
import com.tormerel.recipes.model.SyncGetDataResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import app.persistence.BaseDao;
import app.persistence.ColumnName;
import app.persistence.DatabaseHelper;
import app.persistence.DateTime;
import app.persistence.GsonHelper;
import app.persistence.TextNormalizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The DAOs' upsert and delete by clause as the sync writes them; cursor mapping; Gson dates. */
@RunWith(RobolectricTestRunner.class)
public class PersistenceRulesTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        DatabaseHelper.resetDatabaseName();
        DatabaseHelper.getInstance().initialize();
    }

    /**
     * Builds a Dish with just the fields the Dish assertions read back: id, name and time.
     */
    private static Dish dish(String id, String name, int time) {
        Dish dish = new Dish();
        dish.setDishID(id);
        dish.setName(name);
        dish.setTime(time);
        return dish;
    }

    /**
     * Builds a DishInfo with its key, owning DishID, Type and Value.
     */
    private static DishInfo info(String id, String dishId, int type, String value) {
        DishInfo info = new DishInfo();
        info.setDishInfoID(id);
        info.setDishID(dishId);
        info.setType(type);
        info.setValue(value);
        return info;
    }

    /**
     * Renders a query's result as text, columns joined by "," and each row ended by ";"; for
     * example two rows of two columns give "a,b;c,d;", no rows give "", and a NULL column gives
     * "null" through StringBuilder.append.
     */
    private static String rows(String sql) {
        android.database.Cursor c = DatabaseHelper.getInstance().database.rawQuery(sql, null);
        StringBuilder text = new StringBuilder();
        while (c.moveToNext()) {
            for (int i = 0; i < c.getColumnCount(); i++) {
                text.append(c.getString(i)).append(i + 1 < c.getColumnCount() ? "," : ";");
            }
        }
        c.close();
        return text.toString();
    }

    @Test
    public void syncDownloadUpsertsAndDeletesByKey() {
        // As SyncClient.syncDishZip writes a download: insertSync then delete(List), in one transaction
        SQLiteDatabase db = DatabaseHelper.getInstance().database;
        // Both inserts share one transaction.
        db.beginTransaction();
        // The second key holds a single quote, so this checks that such a key is written and later
        // matched by its clause.
        assertTrue(DishDB.getInstance().insertSync(Arrays.asList(dish("d-1", "Phở", 30), dish("O'Brien", "Bún chả", 40))));
        assertTrue(FilterDishDB.getInstance().insertSync(Collections.singletonList(new FilterDish("f-1", "Món chay", 1, "x", true))));
        // Marked successful before endTransaction; without it endTransaction rolls the inserts
        // back and the check below finds no rows.
        db.setTransactionSuccessful();
        db.endTransaction();
        assertEquals("d-1,Phở,30;O'Brien,Bún chả,40;", rows("SELECT DishID, Name, Time FROM Dish ORDER BY rowid"));

        // A later download of the same keys overwrites the rows instead of adding new ones
        assertTrue(DishDB.getInstance().insertSync(Arrays.asList(dish("O'Brien", "Bún chả Hà Nội", 45))));
        // Same key f-1 again, with every stored field changed.
        assertTrue(FilterDishDB.getInstance().insertSync(Collections.singletonList(new FilterDish("f-1", "Chay", 2, "y", false))));
        // The quoted key's row is overwritten in place: still two rows, in the same rowid order.
        assertEquals("d-1,Phở,30;O'Brien,Bún chả Hà Nội,45;", rows("SELECT DishID, Name, Time FROM Dish ORDER BY rowid"));
        // SELECT * yields four columns, so the constructor's fifth argument is not a column of
        // this table.
        assertEquals("f-1,Chay,2,y;", rows("SELECT * FROM FilterDish"));

        // Removed dishes go by DishID; a key not stored deletes nothing
        assertTrue(DishDB.getInstance().delete(Arrays.asList(dish("d-9", null, 0), dish("O'Brien", null, 0))));
        // The list delete above returned true though d-9 was not stored, because the other key
        // matched; deleting that key again removes nothing and returns false.
        assertFalse(DishDB.getInstance().delete(Collections.singletonList(dish("O'Brien", null, 0))));
        // Only the key is set; the delete clause ignores the other fields.
        assertTrue(FilterDishDB.getInstance().delete(Collections.singletonList(new FilterDish("f-1", null, 0, null, false))));
        // Both queries are joined into one string: one dish remains and FilterDish is empty.
        assertEquals("d-1;", rows("SELECT DishID FROM Dish") + rows("SELECT * FROM FilterDish"));

        // update alone never adds a row; insert falls through to a new row when nothing matched
        assertFalse(DishDB.getInstance().update(dish("d-3", "Gỏi cuốn", 20)));
        // The list update returns true because d-1 matched, yet d-3 is still not added.
        assertTrue(DishDB.getInstance().update(Arrays.asList(dish("d-3", "Gỏi cuốn", 20), dish("d-1", "Phở gà", 25))));
        assertEquals("d-1,Phở gà,25;", rows("SELECT DishID, Name, Time FROM Dish"));
        // insert overwrites d-1 and falls through to a new row for d-3.
        assertTrue(DishDB.getInstance().insert(Arrays.asList(dish("d-3", "Gỏi cuốn", 20), dish("d-1", "Phở bò", 35))));
        // Ordered by DishID, since d-3 is a new row while d-1 keeps its old rowid.
        assertEquals("d-1,Phở bò,35;d-3,Gỏi cuốn,20;", rows("SELECT DishID, Name, Time FROM Dish ORDER BY DishID"));
    }

    @Test
    public void dishInfoClauseSwitch() {
        DishInfoDB infos = DishInfoDB.getInstance();
        // The clause mode is state on the instance getInstance returns, so the finally puts it
        // back to by-key for whatever runs later.
        try {
            // By key (syncDishInfo, the view upload): the server's row for a DishInfoID replaces the local one
            infos.updateByPrimaryKey();
            assertTrue(infos.insertSync(Arrays.asList(info("i-1", "d-1", 0, "41"), info("i-2", "d-1", 1, "x"))));
            // In key mode, a second insert of i-1 replaces its value: 41 becomes 42.
            assertTrue(infos.insert(info("i-1", "d-1", 0, "42")));
            assertEquals("i-1,d-1,0,42;i-2,d-1,1,x;", rows("SELECT * FROM DishInfo ORDER BY Type"));

            // By DishID and Type: another id for the same dish and type overwrites that row only
            infos.updateOrDeleteByDishIDAndType();
            // In this mode i-9 matches i-1's row by DishID d-1 and Type 0 and replaces the whole
            // row, id included.
            assertTrue(infos.insert(info("i-9", "d-1", 0, "50")));
            // No row has DishID d-2 and Type 0, so this adds one.
            assertTrue(infos.insert(info("i-3", "d-2", 0, "7")));
            assertEquals("i-9,d-1,0,50;i-2,d-1,1,x;i-3,d-2,0,7;", rows("SELECT * FROM DishInfo ORDER BY DishID, Type"));
            // The key is null; DishID d-1 with Type 1 alone removes i-2.
            assertTrue(infos.delete(info(null, "d-1", 1, null)));
            // i-3 exists but has Type 0, so the pair d-2 and Type 1 matches nothing and returns
            // false.
            assertFalse(infos.delete(info("i-3", "d-2", 1, null)));
            assertEquals("i-9;i-3;", rows("SELECT DishInfoID FROM DishInfo ORDER BY DishID"));

            // Back by key, DishID and Type no longer matter
            infos.updateByPrimaryKey();
            // i-1 was replaced by i-9 earlier, so no row has this key.
            assertFalse(infos.delete(info("i-1", "d-1", 0, null)));
            // Matched by key alone, despite the wrong DishID and Type.
            assertTrue(infos.delete(Collections.singletonList(info("i-9", "other", 5, null))));
            assertEquals("i-3;", rows("SELECT DishInfoID FROM DishInfo"));
        } finally {
            // Runs even when an assertion fails, so the mode is always left by-key.
            infos.updateByPrimaryKey();
        }
    }

    /** A row of a table made here: a boxed number, and a date read from a column of another name. */
    public static class Stamp {
        /**
         * Fields are named like the columns StampID and Count they are written to.
         */
        private String StampID;
        /**
         * Boxed, so a null count can be stored; rows() then shows it as "null".
         */
        private Integer Count;
        /**
         * Read from the result column MadeAt rather than the field's own name, and parsed as a
         * date.
         */
        @ColumnName(columnName = "MadeAt")
        @DateTime(isDateTime = true)
        private Date Made;
    }

    /** A DAO with a delete clause and no update clause, whose rows are written by genericContentValues. */
    private static class StampDao extends BaseDao<Stamp> {
        /**
         * The DAO sets TB_Name and deleteClauseStragory and gives no update clause.
         */
        StampDao() {
            TB_Name = "Stamp";
            // sqlEscapeString quotes the id and doubles any single quote; for example s-1 gives
            // "StampID = 's-1'".
            deleteClauseStragory = stamp -> "StampID = " + DatabaseUtils.sqlEscapeString(stamp.StampID);
        }

        @Override
        protected ContentValues createContent(Stamp stamp) {
            try {
                // Builds the row from the object's fields by reflection with a null second
                // argument; the checked reflection error is rethrown as AssertionError so it fails
                // the test.
                return genericContentValues(stamp, null);
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }

        @Override
        public Class<Stamp> getClassType() {
            // The class the mapper instantiates and fills for each cursor row.
            return Stamp.class;
        }
    }

    /**
     * Made is left null here; the date test sets it afterwards with raw SQL.
     */
    private static Stamp stamp(String id, Integer count) {
        Stamp stamp = new Stamp();
        stamp.StampID = id;
        stamp.Count = count;
        return stamp;
    }

    @Test
    public void boxedFieldsOwnDeleteClauseAndDateUnderColumnName() {
        // The table is made here because only this test uses Stamp; its date column is Made, not
        // MadeAt.
        DatabaseHelper.getInstance().database.execSQL("CREATE TABLE Stamp (StampID TEXT, Count INTEGER, Made TEXT)");
        StampDao stamps = new StampDao();
        assertTrue(stamps.insert(stamp("s-1", 3)));
        assertTrue(stamps.insert(stamp("s-2", null)));
        // The null count is stored as NULL, not as 0.
        assertEquals("s-1,3;s-2,null;", rows("SELECT StampID, Count FROM Stamp ORDER BY rowid"));
        // the delete clause alone picks the row
        assertTrue(stamps.delete(stamp("s-1", null)));
        assertEquals("s-2;", rows("SELECT StampID FROM Stamp"));

        // Sets the date on the one row that remains.
        DatabaseHelper.getInstance().database.execSQL("UPDATE Stamp SET Made = '2019-02-20 08:52'");
        // The alias MadeAt is what lets the mapper find the column named by @ColumnName.
        List<Stamp> read = stamps.getAll("SELECT StampID, Made AS MadeAt FROM Stamp");
        assertEquals("2019-02-20 08:52", TextNormalizer.formatDate(read.get(0).Made, "yyyy-MM-dd HH:mm"));
    }

    @Test
    public void mapperFillsJoinedRowsWithNullsAndMissingColumns() {
        Dish dated = dish("d-1", "Phở", 30);
        dated.setLevel(2);
        dated.setModifiedDate(TextNormalizer.parseDate("2019-02-20 08:52", "yyyy-MM-dd HH:mm"));
        assertTrue(DishDB.getInstance().insert(dated));
        assertTrue(DishDB.getInstance().insert(dish("d-2", "Bún", 0)));
        // Only d-1 gets an info row.
        assertTrue(DishInfoDB.getInstance().insert(info("i-1", "d-1", 0, "41")));

        // As the list loads: a LEFT JOIN, so d-2 has NULL info; the query has no ratioSearch column
        List<DishWithInfo> list = DishWithInfoDB.getInstance().getAll("SELECT D.*, I.Type AS InfoType, I.Value AS InfoValue"
                + " FROM [Dish] AS D LEFT JOIN DishInfo AS I ON D.DishID = I.DishID ORDER BY D.DishID");
        // The LEFT JOIN keeps d-2 though it has no info, and d-1 has just one, so there are two
        // rows.
        assertEquals(2, list.size());
        DishWithInfo first = list.get(0);
        assertEquals(30, first.getTime());
        assertEquals(2, first.getLevel());
        assertEquals(0, first.getInfoType());
        assertEquals("41", first.getInfoValue());
        // The query has no ratioSearch column, so the field keeps its default 0.
        assertEquals(0, first.getRatioSearch());
        assertEquals("2019-02-20", TextNormalizer.formatDate(first.getModifiedDate(), "yyyy-MM-dd"));

        // NULL columns: an int reads 0, text, date and the encrypted Steps stay null
        DishWithInfo bare = list.get(1);
        assertEquals("Bún", bare.getName());
        // A NULL integer column maps to 0.
        assertEquals(0, bare.getInfoType());
        assertNull(bare.getInfoValue());
        assertNull(bare.getModifiedDate());
        // A NULL Steps column stays null rather than going through the decode step.
        assertNull(bare.getSteps());
    }

    @Test
    public void gsonDatesFromTheServerAndBetweenScreens() {
        // The download's dishes: L is read as ISO-8601, else "yyyy-MM-dd HH:mm:ss", else null
        String json = "{\"status\":\"success\",\"DishZip\":[{\"A\":\"a\",\"L\":\"2019-02-20T08:52:45.542+07:00\"},"
                + "{\"A\":\"b\",\"L\":\"2019-02-20T08:52:45\"},{\"A\":\"c\",\"L\":\"2019-02-20T08:52:45.123\"},"
                + "{\"A\":\"d\",\"L\":\"2019-02-20 08:52:45\"},{\"A\":\"e\",\"L\":\"\"},{\"A\":\"f\",\"L\":\"junk\"}]}";
        // Parsed through SyncGetDataResponse with the Gson built by GsonHelper, so each DishZip's
        // L goes through its date adapter.
        List<DishZip> zips = GsonHelper.createGson().fromJson(json, SyncGetDataResponse.class).getDishZip();
        // The explicit +07:00 offset is applied, so this instant does not depend on the default
        // time zone.
        assertEquals(1550627565542L, zips.get(0).getL().getTime());
        // Parsed in the default time zone, the same way the zone-less forms below are read.
        Date local = TextNormalizer.parseDate("2019-02-20 08:52:45", "yyyy-MM-dd HH:mm:ss");
        // ISO-8601 without an offset is read as local time.
        assertEquals(local, zips.get(1).getL());
        // The fraction .123 adds 123 ms to the same local time.
        assertEquals(local.getTime() + 123, zips.get(2).getL().getTime());
        // The "yyyy-MM-dd HH:mm:ss" fallback gives the same local time.
        assertEquals(local, zips.get(3).getL());
        assertNull(zips.get(4).getL());
        // Both the empty string and unreadable text give null, not an exception.
        assertNull(zips.get(5).getL());

        // A dish handed to the next screen as JSON: millis and no zone, read back as the same time
        Dish dish = dish("d-1", "Phở", 30);
        // A date with millis, so the written text must keep the fraction.
        dish.setModifiedDate(zips.get(2).getL());
        String written = GsonHelper.createGson().toJson(dish);
        // Written as local time with millis and no zone offset.
        assertTrue(written, written.contains("\"ModifiedDate\":\"2019-02-20T08:52:45.123\""));
        // Reading the text back in the same default zone gives the same instant.
        assertEquals(zips.get(2).getL(), GsonHelper.createGson().fromJson(written, Dish.class).getModifiedDate());

        // In a zone east of GMT: the zone is added only when asked for, never by serialize
        TimeZone zone = TimeZone.getDefault();
        // The default time zone is JVM-wide, so the finally puts the old one back for later tests.
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("GMT+07:00"));
            // Parsed in the GMT+07:00 default just set.
            Date date = TextNormalizer.parseDate("2019-02-20 08:52:45.123", "yyyy-MM-dd HH:mm:ss.SSS");
            // With true, the current default zone's offset is appended to the local time.
            assertEquals("2019-02-20T08:52:45.123+07:00", GsonHelper.DateTypeAdapter.formatDateWithZone(date, true));
            // toJson writes the same time without the offset.
            assertEquals("\"2019-02-20T08:52:45.123\"", GsonHelper.createGson().toJson(date));
            // A null date gives null.
            assertNull(GsonHelper.DateTypeAdapter.formatDateWithZone(null, true));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
