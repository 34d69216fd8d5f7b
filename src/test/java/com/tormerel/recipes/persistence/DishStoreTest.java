/*
 * Checks dish storage against a fresh database built in setUp: TestSupport reset, then the
 * database name reset, then initialize. A dish's Steps JSON is stored in a form that does not hold
 * its plain keys, yet DishDB and DishWithInfoDB read it back exactly and parse it into steps. An
 * unreadable ModifiedDate comes back null without losing the row. The bundled sample dishes keep
 * every step. TextNormalizer strips diacritics for keyword search and round-trips each date
 * pattern the code uses, giving null for bad or null input.
 */
package com.tormerel.recipes.persistence;

import android.database.Cursor;

import com.tormerel.recipes.TestSupport;
import com.tormerel.recipes.common.DataToInsert;
import com.tormerel.recipes.db.DishDB;
import com.tormerel.recipes.db.DishWithInfoDB;
import com.tormerel.recipes.model.Dish;
import com.tormerel.recipes.model.DishWithInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import app.persistence.DatabaseHelper;
import app.persistence.TextNormalizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Storage rules the jobs rest on: a dish's steps (encrypted) and dates; search text; date patterns. */
@RunWith(RobolectricTestRunner.class)
public class DishStoreTest {
    /**
     * One step with one detail whose FromTime and ToTime are both 1800; its keys let the raw check
     * below tell plain JSON from the stored form.
     */
    private static final String STEPS = "[{\"Description\":\"Ướp thịt\",\"StepDetail\":"
            + "[{\"Description\":\"Để thịt ngấm gia vị.\",\"FromTime\":1800,\"ToTime\":1800}]}]";

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        DatabaseHelper.resetDatabaseName();
        DatabaseHelper.getInstance().initialize();
    }

    @Test
    public void dishComesBackWithItsStepsAndDate() {
        Dish dish = new Dish();
        dish.setDishID("d-1");
        dish.setName("Bò kho nước cốt dừa");
        dish.setSteps(STEPS);
        dish.setModifiedDate(TextNormalizer.parseDate("2019-02-20 08:52", "yyyy-MM-dd HH:mm"));
        // insert returns true when the row was written.
        assertTrue(DishDB.getInstance().insert(dish));

        // A raw query bypasses the DAO, so it sees Steps exactly as stored.
        Cursor raw = DatabaseHelper.getInstance().database.rawQuery("SELECT Steps FROM Dish WHERE DishID = ?", new String[]{"d-1"});
        assertTrue(raw.moveToFirst());
        String stored = raw.getString(0);
        raw.close();
        // The stored text lacks a key that the plain JSON has, so the DAO transforms Steps on
        // write.
        assertFalse(stored.contains("StepDetail"));

        Dish back = DishDB.getInstance().getAll("SELECT * FROM [Dish]").get(0);
        // Reading through the DAO reverses that transform to the exact original text.
        assertEquals(STEPS, back.getSteps());
        assertEquals("Ướp thịt", back.getListStep().get(0).getDescription());
        // getListStep parses the JSON into step objects; the nested detail keeps its ToTime of
        // 1800.
        assertEquals(1800, back.getListStep().get(0).getStepDetail().get(0).getToTime());
        // The date survives storage to the minute.
        assertEquals("2019-02-20 08:52", TextNormalizer.formatDate(back.getModifiedDate(), "yyyy-MM-dd HH:mm"));
        // The row as the splash screen reads it
        DishWithInfo withInfo = DishWithInfoDB.getInstance().getAll("SELECT * FROM [Dish]").get(0);
        // DishWithInfoDB, which the splash screen uses, decodes Steps the same way.
        assertEquals("Để thịt ngấm gia vị.", withInfo.getListStep().get(0).getStepDetail().get(0).getDescription());

        // A date the mapper cannot read is left out; the dish still comes back
        DatabaseHelper.getInstance().database.execSQL("UPDATE Dish SET ModifiedDate = ? WHERE DishID = ?", new Object[]{"junk", "d-1"});
        // The column now holds text that is not a date.
        back = DishDB.getInstance().getAll("SELECT * FROM [Dish]").get(0);
        // The mapper leaves the field null instead of failing the whole row.
        assertNull(back.getModifiedDate());
        assertEquals(STEPS, back.getSteps());
    }

    @Test
    public void sampleDishesKeepEveryStep() {
        // DataToInsert's dishes as stored and read back: the step count and the first step of each
        for (Dish sample : new Dish[]{DataToInsert.initTestData1(), DataToInsert.initTestData2(), DataToInsert.initTestData3()}) {
            assertTrue(DishDB.getInstance().insert(sample));
        }
        List<String> steps = new ArrayList<>();
        // ORDER BY rowid returns the dishes in insertion order, so the lines match the three
        // samples in turn.
        for (Dish back : DishDB.getInstance().getAll("SELECT * FROM [Dish] ORDER BY rowid")) {
            steps.add(back.getListStep().size() + " " + back.getListStep().get(0).getDescription());
        }
        // Expected step counts are 3, 4 and 4, each followed by that sample's first step
        // description.
        assertEquals(Arrays.asList("3 \u01af\u1edbp th\u1ecbt b\u00f2",
                "4 B\u00ed \u0111\u1ecf \u0111em go\u0323t v\u1ecf, r\u1eeda s\u1ea1ch, th\u00e1i mi\u1ebfng vu\u00f4ng v\u1eeba \u0103n.",
                "4 L\u00e0m s\u1ed1t Th\u00e1i"), steps);
    }

    @Test
    public void searchTextAndDatePatterns() {
        // As SplashActivity fills NameToSearch and the search tab reads its keyword
        String nameToSearch = TextNormalizer.normalize("Bò kho nước cốt dừa").toLowerCase();
        // Both sides are normalized and lower-cased, so a keyword typed without accents matches
        // the stored name.
        assertTrue(nameToSearch.contains(TextNormalizer.normalize("bo kho").toLowerCase()));
        // A keyword in capitals with accents matches as well, once it is normalized and
        // lower-cased.
        assertTrue(nameToSearch.contains(TextNormalizer.normalize("BÒ KHO NƯỚC").toLowerCase()));
        // normalize swaps letters with diacritics, including the capital D with stroke, for their
        // base letters and keeps case, spacing and punctuation.
        assertEquals("Dau phu sot ca chua, Uop thit", TextNormalizer.normalize("Đậu phụ sốt cà chua, Ướp thịt"));

        // The patterns the code writes and reads: the DAOs, the day key, GsonHelper's fallback, IMac's end of ads
        String[][] samples = {{"yyyy-MM-dd", "2019-02-20"}, {"yyyy-MM-dd HH:mm", "2019-02-20 08:52"},
                {"yyyy-MM-dd HH:mm:ss", "2019-02-20 08:52:45"}, {"yyyy/MM/dd HH:mm", "2019/02/20 08:52"}};
        for (String[] sample : samples) {
            Date date = TextNormalizer.parseDate(sample[1], sample[0]);
            // Each pattern formats a parsed date back to the same text.
            assertEquals(sample[1], TextNormalizer.formatDate(date, sample[0]));
            assertNull(TextNormalizer.parseDate("junk", sample[0]));
            // Bad and null input both yield null instead of throwing.
            assertNull(TextNormalizer.parseDate(null, sample[0]));
        }
        // Formatting a null date yields null.
        assertNull(TextNormalizer.formatDate(null, "yyyy-MM-dd"));
    }
}
