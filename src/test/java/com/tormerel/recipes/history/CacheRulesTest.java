/*
 * Calls the favourite, history, progress and shopping caches directly and checks their rules.
 * These are: no duplicate favourite per collection, ids compared without case, history order on a
 * repeat view, and progress order on a resave. The tests also cover the reset that a progress
 * removal does, and how shopping lists and servings are kept per dish.
 */
package com.tormerel.recipes.history;

import com.tormerel.recipes.TestSupport;
import com.tormerel.recipes.common.CacheBase;
import com.tormerel.recipes.common.KeyPrefStep;
import com.tormerel.recipes.model.FavoriteCached;
import com.tormerel.recipes.model.Material;
import com.tormerel.recipes.model.MaterialShopping;
import com.tormerel.recipes.model.ProgressDishStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules of the caches that favourites, history, progress and shopping (jobs 6, 7, 8, 9, 11) rest on. */
@RunWith(RobolectricTestRunner.class)
public class CacheRulesTest {
    @Before
    public void setUp() throws Exception {
        // Clears stored state, so each test starts from empty caches.
        TestSupport.reset();
    }

    /**
     * Flattens favourites to "collection/id", such as "Party/7", so a single list comparison
     * checks both order and content.
     */
    private static List<String> saved(List<FavoriteCached> favorites) {
        List<String> saved = new ArrayList<>();
        for (FavoriteCached favorite : favorites) {
            saved.add(favorite.getCategory() + "/" + favorite.getDishId());
        }
        return saved;
    }

    @Test
    public void favouritesAreKeptOncePerCollectionAndRemovedFromAll() {
        FavoriteCache cache = FavoriteCache.getInstance();
        cache.addFavorite("Weekend", "ab12");
        // the same dish in the same collection, whatever the case, is not added twice
        cache.addFavorite("WEEKEND", "AB12");
        // a null collection matches any: the dish is already saved
        cache.addFavorite(null, "ab12");
        // A different collection keeps its own entry for the same dish.
        cache.addFavorite("Party", "ab12");
        // An empty id is dropped; it is missing from both lists below.
        cache.addFavorite("Party", "");
        cache.addFavorite("Party", "7");
        // Three entries kept in insertion order; the upper-case and null calls above added
        // nothing.
        assertEquals(Arrays.asList("Weekend/ab12", "Party/ab12", "Party/7"), saved(cache.getFavorites()));
        // every id that addFavorite keeps is a valid favourite, one character long too
        assertEquals(Arrays.asList("Weekend/ab12", "Party/ab12", "Party/7"), saved(cache.getValidFavorites()));
        // The lookup ignores case: "AB12" finds the saved "ab12".
        assertTrue(cache.isFavoriteDish("AB12"));
        assertFalse(cache.isFavoriteDish("cd34"));

        // Removal also ignores case and takes the dish out of every collection, leaving only
        // Party/7.
        cache.removeFavoriteDish("Ab12");
        assertFalse(cache.isFavoriteDish("ab12"));
        assertEquals(Collections.singletonList("Party/7"), saved(cache.getFavorites()));
    }

    @Test
    public void historyKeepsTheFirstViewsPlaceWhenViewedAgain() {
        HistoryCache.getInstance().addHistory("a1");
        HistoryCache.getInstance().addHistory("b2");
        HistoryCache.getInstance().addHistory("a1");
        // The list is newest first, yet the repeat view of a1 does not move it ahead of b2.
        assertEquals(Arrays.asList("b2", "a1"), HistoryCache.getInstance().getHistory());
    }

    @Test
    public void progressPutsResavedDishFirstAndRemovalResetsStepsAndMarket() {
        ProgressCache progress = ProgressCache.getInstance();
        progress.saveProgress("a1", ProgressDishStatus.MARKET);
        progress.saveProgress("b2", ProgressDishStatus.HANDLE);
        progress.saveProgress("a1", ProgressDishStatus.HANDLE);
        // Unlike history, a resave moves the dish to the front, so a1 comes before b2.
        assertEquals(Arrays.asList("a1", "b2"), progress.getProgressingIds());
        // Two dishes, not three, since a1 is kept once.
        assertEquals(2, progress.getProgressCount());
        assertEquals(ProgressDishStatus.HANDLE.getValue(), progress.getStatus("a1"));

        // a dish not listed is NORMAL whatever status was left for it
        CacheBase.getInstance().putInt("key_status_progressing" + "c3", ProgressDishStatus.HANDLE.getValue());
        // The status key is the fixed prefix plus the id; the stored HANDLE is ignored because c3
        // is not listed.
        assertEquals(ProgressDishStatus.NORMAL.getValue(), progress.getStatus("c3"));

        // removal resets the steps and the shopping even of a dish not listed, and keeps the list
        CacheBase.getInstance().putInt(KeyPrefStep.getKeyStepByID("c3"), 3);
        // The dish's step key and its per-step key for step 0; both are expected to be reset
        // below.
        CacheBase.getInstance().putInt(KeyPrefStep.getKeyStepDetailByID("c3", 0), 2);
        MaterialMarketCache.getInstance().saveMarket("c3", Collections.singletonList(new MaterialShopping()));
        MaterialMarketCache.getInstance().setMealCount("c3", 4);
        progress.removeProgress("c3");
        // 0 is written rather than the key removed, since a missing key would read as the default
        // -1.
        assertEquals(0, CacheBase.getInstance().getInt(KeyPrefStep.getKeyStepByID("c3"), -1));
        assertEquals(0, CacheBase.getInstance().getInt(KeyPrefStep.getKeyStepDetailByID("c3", 0), -1));
        assertEquals(0, MaterialMarketCache.getInstance().getMarketSize("c3"));
        // Servings go back to 1, not to the -1 that a dish with nothing saved reads.
        assertEquals(1, MaterialMarketCache.getInstance().getMealCount("c3"));
        // Removing a dish that is not listed leaves a1 and b2 in their order.
        assertEquals(Arrays.asList("a1", "b2"), progress.getProgressingIds());
    }

    @Test
    public void marketIsKeptPerDishAndANullListLeavesIt() {
        MaterialMarketCache market = MaterialMarketCache.getInstance();
        Material salt = new Material();
        salt.setName("Muối");
        MaterialShopping bought = new MaterialShopping();
        bought.setMaterial(salt);
        bought.setIdBought(true);
        // The first item is marked bought and the second is left blank.
        market.saveMarket("a1", Arrays.asList(bought, new MaterialShopping()));
        // A null list is ignored and the two saved items stay.
        market.saveMarket("a1", null);
        assertEquals(2, market.getMarketSize("a1"));
        assertEquals("Muối", market.getMarket("a1").get(0).getMaterial().getName());
        assertTrue(market.getMarket("a1").get(0).isIdBought());
        assertFalse(market.getMarket("a1").get(1).isIdBought());
        // A dish never saved reads as size 0 with servings of -1.
        assertEquals(0, market.getMarketSize("b2"));
        assertEquals(-1, market.getMealCount("b2"));
    }
}
