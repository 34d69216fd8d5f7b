/*
 * Starts ListFoodActivity after a first run against the sample server and works its bottom tabs
 * (list, search, favourites, progress), the toolbar popup and the main menu. Helpers tap a tab,
 * read a tab's badge, find a visible fragment by tag, and lay a RecyclerView out tall enough that
 * every row is bound. That lets row and titles read any position without scrolling. Tests that
 * need stored state write the caches before calling start, since the activity reads them as it is
 * created. Each test then checks the screens and what the caches and the sample server hold.
 */
package com.tormerel.recipes.listfood;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.tormerel.recipes.R;
import com.tormerel.recipes.TestSupport;
import com.tormerel.recipes.common.CacheBase;
import com.tormerel.recipes.common.KeyPrefStep;
import com.tormerel.recipes.db.DishInfoDB;
import com.tormerel.recipes.history.FavoriteCache;
import com.tormerel.recipes.history.HistoryCache;
import com.tormerel.recipes.history.MaterialMarketCache;
import com.tormerel.recipes.history.ProgressCache;
import com.tormerel.recipes.model.DishWithInfo;
import com.tormerel.recipes.model.FavoriteCached;
import com.tormerel.recipes.model.MaterialShopping;
import com.tormerel.recipes.model.ProgressDishStatus;
import com.tormerel.recipes.ui.detail.DetailRecipesDishActivity;
import com.tormerel.recipes.ui.language.SettingLanguageActivity;
import com.tormerel.recipes.ui.listfood.FoodListAdapter2;
import com.tormerel.recipes.ui.listfood.ListFoodActivity;
import com.tormerel.recipes.ui.premium.UpdatePremiumActivity;
import com.tormerel.recipes.ui.request.RequestActivity;
import com.tormerel.recipes.ui.setting.favorite.FavoriteActivity;
import com.tormerel.recipes.ui.setting.history.HistoryActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;


import static com.tormerel.recipes.TestCatalogue.BO_KHO;
import static com.tormerel.recipes.TestCatalogue.CANH;
import static com.tormerel.recipes.TestCatalogue.GOI;
import static com.tormerel.recipes.TestCatalogue.PHO;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tabs of ListFoodActivity after a first run with TestCatalogue (newest first:
 * Gỏi cuốn, Canh bí đỏ, Phở bò, Bò kho; by views: Phở 342, Bò kho 128, Gỏi 96, Canh 57).
 */
@RunWith(RobolectricTestRunner.class)
public class ListFoodTabsTest {
    /**
     * Titles as the rows show them; the imported TestCatalogue constants are the dish ids that the
     * caches and intents use.
     */
    private static final String BO_KHO_NAME = "Bò kho nước cốt dừa";
    private static final String PHO_NAME = "Phở bò Hà Nội";
    private static final String CANH_NAME = "Canh bí đỏ hầm sườn non";
    private static final String GOI_NAME = "Gỏi cuốn tôm thịt";

    /**
     * The sample server the catalogue loads from; its dish-info values are also checked after a
     * dish is viewed.
     */
    @Rule
    public final TestSupport.Server sample = new TestSupport.Server();
    /**
     * Set by each test through start, and set again where a test restarts the activity.
     */
    private ListFoodActivity list;

    @Before
    public void setUp() throws Exception {
        // Each test begins from a first run; start is left to the test, so caches can be seeded
        // before it.
        TestSupport.firstRun();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Bottom positions used here: 0 is the list, 1 search, 2 favourites, 3 progress.
     */
    private void tab(int position) {
        ((AHBottomNavigation) list.findViewById(R.id.bottom_navigation)).getViewAtPosition(position).performClick();
        idle();
    }

    private String badge(int position) {
        // The badge text lives in the navigation library's own view and is found by that library's
        // id.
        View item = ((AHBottomNavigation) list.findViewById(R.id.bottom_navigation)).getViewAtPosition(position);
        return ((TextView) item.findViewById(com.aurelhubert.ahbottomnavigation.R.id.bottom_navigation_notification)).getText().toString();
    }

    private View fragmentView(String tag) {
        Fragment fragment = list.getSupportFragmentManager().findFragmentByTag(tag);
        // Fails with the tag as its message when the fragment exists but is hidden, as an
        // unselected tab's is.
        assertTrue(tag, fragment.isVisible());
        return fragment.getView();
    }

    /** The view laid out tall enough to bind every row of a list. */
    private static <V extends View> V laidOut(V view) {
        // 8000 pixels tall because findViewHolderForAdapterPosition returns null for rows that are
        // not bound, and row would then throw.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 8000);
        return view;
    }

    private static RecyclerView rows(View root, int id) {
        // Idles first, so pending adapter changes land before the layout binds the rows.
        idle();
        return laidOut((RecyclerView) root.findViewById(id));
    }

    private static View row(RecyclerView recycler, int position) {
        // There is no scrolling here; callers get the recycler through rows or laidOut first.
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The dish titles shown from the given adapter position on. */
    private static List<String> titles(RecyclerView recycler, int from) {
        // The dish list passes 1, since position 0 there is the header; other lists pass 0.
        List<String> titles = new ArrayList<>();
        for (int i = from; i < recycler.getAdapter().getItemCount(); i++) {
            titles.add(((TextView) row(recycler, i).findViewById(R.id.tvTitleFood)).getText().toString());
        }
        return titles;
    }

    private RecyclerView dishList() {
        // Fetched again after each change, so the layout binds the rows in their new order.
        return rows(fragmentView("ListFoodActivityFragment"), R.id.rcvListFood);
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Job 4: order and layout choices from the toolbar popup, tapping a dish, the header buttons. */
    @Test
    public void listSortsByChoiceAndTappedDishIsCountedAndOpened() throws Exception {
        list = TestSupport.start();
        RecyclerView recycler = dishList();
        FoodListAdapter2 adapter = (FoodListAdapter2) recycler.getAdapter();
        // The default order is newest first, in the grid layout.
        assertEquals(Arrays.asList(GOI_NAME, CANH_NAME, PHO_NAME, BO_KHO_NAME), titles(recycler, 1));
        assertEquals(FoodListAdapter2.MODE_GRID, recycler.findViewHolderForAdapterPosition(1).getItemViewType());
        // the header's picker holds the featured dishes
        assertEquals(4, ((RecyclerView) row(recycler, 0).findViewById(R.id.picker)).getAdapter().getItemCount());

        list.findViewById(R.id.tvFilterType).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // Chooses order by views, then the list layout; each tap is stored as a preference.
        popup.getContentView().findViewById(R.id.tvViewHot).performClick();
        popup.getContentView().findViewById(R.id.tvViewList).performClick();
        // false here means order by views was chosen over newest first.
        assertFalse(CacheBase.getInstance().getBoolean("view_list_news", true));
        assertTrue(CacheBase.getInstance().getBoolean("view_type_list_dish", false));
        recycler = dishList();
        // By views: 342, 128, 96, 57.
        assertEquals(Arrays.asList(PHO_NAME, BO_KHO_NAME, GOI_NAME, CANH_NAME), titles(recycler, 1));
        // The same adapter instance switched mode instead of being replaced.
        assertEquals(FoodListAdapter2.MODE_LIST, adapter.getDisplayMode());
        assertEquals(FoodListAdapter2.MODE_LIST, recycler.findViewHolderForAdapterPosition(1).getItemViewType());

        // Row 1 is now Phở; the tap records it in history and passes its 342 views and the dish as
        // JSON to the detail.
        row(recycler, 1).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(DetailRecipesDishActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(342, detail.getIntExtra("view_dish", -1));
        assertTrue(detail.getStringExtra("Obj").contains(PHO));
        assertEquals(Collections.singletonList(PHO), HistoryCache.getInstance().getHistory());
        // Polled until the count reads 343 in both the local DishInfo table (Type 0) and the
        // sample server, since the tap does not wait for the update.
        TestSupport.await(new Callable<Boolean>() {
            public Boolean call() {
                return "343".equals(DishInfoDB.getInstance().getAll("SELECT * FROM DishInfo WHERE Type = 0 AND DishID = '" + PHO + "'").get(0).getValue())
                        && "343".equals(sample.server.getDishInfoValue(PHO, 0));
            }
        });

        // The header's collection button opens the favourites screen.
        row(recycler, 0).findViewById(R.id.btnCollection).performClick();
        assertEquals(FavoriteActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        // The header's search button moves the bottom bar to position 1 and swaps the visible
        // fragments.
        row(recycler, 0).findViewById(R.id.btnSearch).performClick();
        idle();
        assertEquals(1, ((AHBottomNavigation) list.findViewById(R.id.bottom_navigation)).getCurrentItem());
        assertTrue(fragmentView("SearchFragment").isShown());
        assertFalse(list.getSupportFragmentManager().findFragmentByTag("ListFoodActivityFragment").isVisible());

        // both choices are kept for the next start
        list = TestSupport.start();
        recycler = dishList();
        assertEquals(Arrays.asList(PHO_NAME, BO_KHO_NAME, GOI_NAME, CANH_NAME), titles(recycler, 1));
        assertEquals(FoodListAdapter2.MODE_LIST, recycler.findViewHolderForAdapterPosition(1).getItemViewType());
    }

    /** Job 10: the keyword (accents ignored, names before materials), filter chips, no match. */
    @Test
    public void searchTabFindsByAccentFreeKeywordAndChips() throws Exception {
        list = TestSupport.start();
        tab(1);
        Fragment search = list.getSupportFragmentManager().findFragmentByTag("SearchFragment");
        EditText box = (EditText) search.getView().findViewById(R.id.edtSearch);
        box.setText("bo kho");
        // Done submits the keyword and adds the results fragment to the search's child manager.
        search.getView().findViewById(R.id.tvDone).performClick();
        idle();
        View results = search.getChildFragmentManager().findFragmentByTag("ItemSearchFragment").getView();
        assertEquals(Collections.singletonList(BO_KHO_NAME), titles(rows(results, R.id.rcvSearchResult), 0));
        // the results follow the keyword as it is typed
        box.setText("Bò");
        // "Bò" is in both names; changing the text runs the search again without Done.
        assertEquals(Arrays.asList(PHO_NAME, BO_KHO_NAME), titles(rows(results, R.id.rcvSearchResult), 0));
        box.setText("anh");
        // Of the four names only Canh's holds "anh", so it comes first and the two other matches
        // follow it.
        assertEquals(Arrays.asList(CANH_NAME, GOI_NAME, PHO_NAME), titles(rows(results, R.id.rcvSearchResult), 0));

        // a chip from the header's first page (dish types) narrows the keyword's results
        box.setText("bo");
        // The filter icon shows the header fragment in the search's child manager.
        search.getView().findViewById(R.id.ivFilter).performClick();
        idle();
        View header = search.getChildFragmentManager().findFragmentByTag("FilterHeaderFragment").getView();
        // The pager is laid out first, so its first page and that page's category list exist.
        RecyclerView types = rows(laidOut(header.findViewById(R.id.pagerGroupDish)), R.id.rcvCategory);
        for (int i = 0; i < types.getAdapter().getItemCount(); i++) {
            TextView name = (TextView) row(types, i).findViewById(R.id.tvCategory);
            // Checked for null because not every row of the category list has a tvCategory view.
            if (name != null && name.getText().toString().equals("Món kho")) {
                row(types, i).performClick();
                break;
            }
        }
        idle();
        ViewGroup chips = (ViewGroup) search.getView().findViewById(R.id.linearFilter);
        // The chosen category is shown as one chip.
        assertEquals(1, chips.getChildCount());
        assertEquals("Món kho", ((TextView) chips.getChildAt(0).findViewById(R.id.tvCategory)).getText().toString());
        search.getView().findViewById(R.id.tvDone).performClick();
        idle();
        results = search.getChildFragmentManager().findFragmentByTag("ItemSearchFragment").getView();
        // Of the two "bo" matches only Bò kho is in the chosen category, so the no-result text
        // stays hidden.
        assertEquals(Collections.singletonList(BO_KHO_NAME), titles(rows(results, R.id.rcvSearchResult), 0));
        assertEquals(View.GONE, results.findViewById(R.id.tvNoResult).getVisibility());
        // removing the chip widens the shown results again
        chips.getChildAt(0).findViewById(R.id.ivRemoveFilter).performClick();
        // The chip's remove button drops the filter, and the results widen without Done.
        assertEquals(0, chips.getChildCount());
        assertEquals(Arrays.asList(PHO_NAME, BO_KHO_NAME), titles(rows(results, R.id.rcvSearchResult), 0));

        box.setText("xyz");
        // No match leaves the adapter empty and shows the no-result text.
        assertEquals(0, rows(results, R.id.rcvSearchResult).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, results.findViewById(R.id.tvNoResult).getVisibility());

        // back to the header: a new one, whose pages are its own, the first tab named for the dish types
        search.getView().findViewById(R.id.ivFilter).performClick();
        idle();
        Fragment headerAgain = search.getChildFragmentManager().findFragmentByTag("FilterHeaderFragment");
        laidOut(headerAgain.getView().findViewById(R.id.pagerGroupDish));
        // The results fragment is gone; the new header is the child manager's only fragment.
        assertEquals(Collections.singletonList(headerAgain), search.getChildFragmentManager().getFragments());
        TabLayout headerTabs = headerAgain.getView().findViewById(R.id.tabGroupDish);
        assertEquals(list.getString(R.string.group_dish_category), headerTabs.getTabAt(0).getText().toString());
        assertEquals(list.getString(R.string.group_dish_menu), headerTabs.getTabAt(1).getText().toString());
    }

    /** Job 9: dishes in progress with their status and the tab badge; removal resets them. */
    @Test
    public void progressTabListsDishesInProgressAndRemovesThem() throws Exception {
        // as the shopping and cooking screens leave them
        ProgressCache.getInstance().saveProgress(BO_KHO, ProgressDishStatus.MARKET);
        // One shopping item and six servings, so the reset after removal can be seen.
        MaterialMarketCache.getInstance().saveMarket(BO_KHO, Collections.singletonList(new MaterialShopping()));
        MaterialMarketCache.getInstance().setMealCount(BO_KHO, 6);
        ProgressCache.getInstance().saveProgress(GOI, ProgressDishStatus.HANDLE);
        // Gỏi is at cooking step 2.
        CacheBase.getInstance().putInt(KeyPrefStep.getKeyStepByID(GOI), 2);
        list = TestSupport.start();
        // The badge at position 3 counts the dishes in progress.
        assertEquals("2", badge(3));

        tab(3);
        RecyclerView recycler = rows(fragmentView("ProgressFragment"), R.id.rcvProgress);
        // The last one saved comes first: Gỏi was saved after Bò kho.
        assertEquals(Arrays.asList(GOI_NAME, BO_KHO_NAME), titles(recycler, 0));
        assertEquals(list.getString(R.string.progress_handle), ((TextView) row(recycler, 0).findViewById(R.id.tvProgress)).getText().toString());
        assertEquals(list.getString(R.string.progress_shopping), ((TextView) row(recycler, 1).findViewById(R.id.tvProgress)).getText().toString());

        row(recycler, 1).findViewById(R.id.btnProgressRemove).performClick();
        // Nothing is removed until the dialog is confirmed.
        confirm();
        assertEquals(Collections.singletonList(GOI_NAME), titles(rows(fragmentView("ProgressFragment"), R.id.rcvProgress), 0));
        assertEquals("1", badge(3));
        assertEquals(ProgressDishStatus.NORMAL.getValue(), ProgressCache.getInstance().getStatus(BO_KHO));
        assertEquals(0, MaterialMarketCache.getInstance().getMarketSize(BO_KHO));
        // The shopping item is cleared and the servings go back to 1.
        assertEquals(1, MaterialMarketCache.getInstance().getMealCount(BO_KHO));

        // Fetched again, since the removal rebuilt the rows.
        recycler = rows(fragmentView("ProgressFragment"), R.id.rcvProgress);
        row(recycler, 0).findViewById(R.id.btnProgressRemove).performClick();
        confirm();
        assertEquals(0, recycler.getAdapter().getItemCount());
        assertEquals("0", badge(3));
        // Gỏi's cooking step goes back to 0.
        assertEquals(0, CacheBase.getInstance().getInt(KeyPrefStep.getKeyStepByID(GOI), -1));
        assertEquals(View.VISIBLE, fragmentView("ProgressFragment").findViewById(R.id.tvNoProgress).getVisibility());

        // back from a detail screen that put a dish in progress: the tab and its badge follow
        ProgressCache.getInstance().saveProgress(CANH, ProgressDishStatus.MARKET);
        // Pause and resume through the instrumentation make the tab reload the progress list and
        // its badge.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(list);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(list);
        idle();
        assertEquals("1", badge(3));
        assertEquals(Collections.singletonList(CANH_NAME), titles(rows(fragmentView("ProgressFragment"), R.id.rcvProgress), 0));
        assertEquals(View.GONE, fragmentView("ProgressFragment").findViewById(R.id.tvNoProgress).getVisibility());
    }

    /** Job 6: the list's heart saves to a collection; the collection tab and FavoriteActivity list it. */
    @Test
    public void heartSavesToCollectionsShownAsFavouritesUntilRemoved() throws Exception {
        list = TestSupport.start();
        RecyclerView recycler = dishList();
        // no collection yet: a new one is named
        row(recycler, 3).findViewById(R.id.ivFavorite).performClick();
        // Row 3 is Phở in the default newest-first order; with no collection yet, the dialog asks
        // for a name.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText("Cuối tuần");
        // The typed name becomes the first collection.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        // then the collections in use are offered
        row(dishList(), 4).findViewById(R.id.ivFavorite).performClick();
        // Row 4 is Bò kho; this dialog lists the collections in use, with the new-collection entry
        // last.
        dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList("Cuối tuần", list.getString(R.string.favorite_collection_new)), toStrings(dialog.getItems()));
        // The dialog's list is laid out so item 0, the existing collection, can be tapped.
        row(laidOut(dialog.getRecyclerView()), 0).performClick();
        idle();
        List<String> saved = new ArrayList<>();
        for (FavoriteCached favorite : FavoriteCache.getInstance().getValidFavorites()) {
            saved.add(favorite.getCategory() + "/" + favorite.getDishId());
        }
        // Both dishes are in the one collection, in the order they were saved.
        assertEquals(Arrays.asList("Cuối tuần/" + PHO, "Cuối tuần/" + BO_KHO), saved);
        recycler = dishList();
        // The heart's tag marks a favourite; after the rebind it is TRUE for Phở.
        assertEquals(Boolean.TRUE, row(recycler, 3).findViewById(R.id.ivFavorite).getTag());

        row(recycler, 0).findViewById(R.id.btnCollection).performClick();
        // Opened from the header's collection button; it lists the two saved dishes.
        FavoriteActivity favorites = TestSupport.next(list, FavoriteActivity.class).setup().get();
        assertEquals(Arrays.asList(PHO_NAME, BO_KHO_NAME), titles(rows(favorites.getWindow().getDecorView(), R.id.rcvFavorite), 0));

        // the heart of a favourite asks to remove it
        row(recycler, 3).findViewById(R.id.ivFavorite).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // The positive button confirms the removal.
        idle();
        assertFalse(FavoriteCache.getInstance().isFavoriteDish(PHO));

        tab(2);
        recycler = rows(fragmentView("FavoriteFragment"), R.id.rcvFavorite);
        // Only Bò kho is left in the favourites tab.
        assertEquals(Collections.singletonList(BO_KHO_NAME), titles(recycler, 0));
        row(recycler, 0).findViewById(R.id.ivFavorite).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        // Its heart removes the last favourite, emptying the list and showing the empty text.
        assertEquals(0, recycler.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, fragmentView("FavoriteFragment").findViewById(R.id.tvNoFavorite).getVisibility());
        assertEquals(0, FavoriteCache.getInstance().getValidFavorites().size());

        tab(0);
        // Back on the list tab, Bò kho's heart is rebound as not a favourite.
        assertEquals(Boolean.FALSE, row(dishList(), 4).findViewById(R.id.ivFavorite).getTag());
    }

    private static List<String> toStrings(List<CharSequence> items) {
        // The dialog's items are CharSequences; they are turned into strings so the list assertion
        // compares them with equals.
        List<String> strings = new ArrayList<>();
        for (CharSequence item : items) {
            strings.add(item.toString());
        }
        return strings;
    }

    private void menu(int entry) {
        // tvAll opens the main menu as a dialog fragment tagged MainMenuDialog, and the entry is
        // then tapped in that fragment's view.
        list.findViewById(R.id.tvAll).performClick();
        idle();
        Fragment menu = list.getSupportFragmentManager().findFragmentByTag("MainMenuDialog");
        menu.getView().findViewById(entry).performClick();
        idle();
    }

    /** Job 11: the dishes viewed from the list, newest first; removal; the empty state. */
    @Test
    public void historyListsViewedDishesNewestFirstUntilRemoved() throws Exception {
        list = TestSupport.start();
        RecyclerView recycler = dishList();
        // Rows 2 and 4 are Canh then Bò kho in the default order, so Bò kho is the newer view.
        row(recycler, 2).performClick();
        row(recycler, 4).performClick();
        // Drops the detail intents those two taps queued, before the menu starts the history
        // screen.
        shadowOf(list).clearNextStartedActivities();

        menu(R.id.tvMenuHistory);
        final HistoryActivity history = TestSupport.next(list, HistoryActivity.class).setup().get();
        // Polled until the history screen's list holds the two viewed dishes.
        TestSupport.await(new Callable<Boolean>() {
            public Boolean call() {
                return ((RecyclerView) history.findViewById(R.id.rcvListHistory)).getAdapter().getItemCount() == 2;
            }
        });
        View screen = history.getWindow().getDecorView();
        recycler = rows(screen, R.id.rcvListHistory);
        // Newest first, so Bò kho comes before Canh.
        assertEquals(Arrays.asList(BO_KHO_NAME, CANH_NAME), titles(recycler, 0));
        assertEquals(View.GONE, history.findViewById(R.id.tvNoHistory).getVisibility());

        row(recycler, 0).findViewById(R.id.ivRemoveHistory).performClick();
        confirm();
        assertEquals(Collections.singletonList(CANH_NAME), titles(rows(screen, R.id.rcvListHistory), 0));
        // Removal updates the history cache, not only the screen.
        assertEquals(Collections.singletonList(CANH), HistoryCache.getInstance().getHistory());
        row(rows(screen, R.id.rcvListHistory), 0).findViewById(R.id.ivRemoveHistory).performClick();
        confirm();
        assertEquals(0, recycler.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, history.findViewById(R.id.tvNoHistory).getVisibility());

        // opened again with no history
        menu(R.id.tvMenuHistory);
        // A new history screen reads the now empty cache, and its empty text is awaited.
        final HistoryActivity empty = TestSupport.next(list, HistoryActivity.class).setup().get();
        TestSupport.await(new Callable<Boolean>() {
            public Boolean call() {
                return empty.findViewById(R.id.tvNoHistory).getVisibility() == View.VISIBLE;
            }
        });
    }

    /** Job 22: each entry of the toolbar's menu opens its screen and closes the menu. */
    @Test
    public void mainMenuEntriesOpenTheirScreens() throws Exception {
        list = TestSupport.start();
        // Entries and screens are paired by index.
        int[] entries = {R.id.tvMenuFavorite, R.id.tvMenuHistory, R.id.tvMenuPremium, R.id.tvMenuLanguage, R.id.tvMenuRequest};
        List<Class<? extends Activity>> screens = Arrays.asList(FavoriteActivity.class, HistoryActivity.class,
                UpdatePremiumActivity.class, SettingLanguageActivity.class, RequestActivity.class);
        for (int i = 0; i < entries.length; i++) {
            menu(entries[i]);
            // Each tap closes the menu, so its fragment is no longer found.
            assertNull(list.getSupportFragmentManager().findFragmentByTag("MainMenuDialog"));
            // The started screen is created and is not finishing right away.
            assertFalse(TestSupport.next(list, screens.get(i)).setup().get().isFinishing());
        }
    }
}
