/*
 * Opens the braised beef dish from the list tab and checks what its detail screen binds: the
 * header texts, the three tabs, the ingredients scaled by the chosen servings, the steps, and the
 * photo pager with its video page. A second test empties the dish's intro on the sample server
 * before the first run and checks that the pager keeps a single page. The third test walks the
 * favourite menu item through add, remove and add again. It then reopens the detail to see the
 * saved state come back.
 */
package com.tormerel.recipes.detail;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tormerel.recipes.R;
import com.tormerel.recipes.TestCatalogue;
import com.tormerel.recipes.TestSupport;
import com.tormerel.recipes.history.FavoriteCache;
import com.tormerel.recipes.history.MaterialMarketCache;
import com.tormerel.recipes.ui.detail.DetailRecipesDishActivity;
import com.tormerel.recipes.ui.listfood.ListFoodActivity;
import com.tormerel.recipes.ui.resource.PlayVideoActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


import static com.tormerel.recipes.detail.DetailSupport.BO_KHO;
import static com.tormerel.recipes.detail.DetailSupport.idle;
import static com.tormerel.recipes.detail.DetailSupport.latestDialog;
import static com.tormerel.recipes.detail.DetailSupport.row;
import static com.tormerel.recipes.detail.DetailSupport.tapDish;
import static com.tormerel.recipes.detail.DetailSupport.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 5 (dish detail) and job 21 (video page), from a tap on a dish in the list tab. */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {
    /**
     * Serves the sample catalogue; tests edit and publish it before the list is started.
     */
    @Rule
    public final TestSupport.Server sample = new TestSupport.Server();

    @Test
    public void tabsBindTheDishServingsScaleAndTheVideoOpens() throws Exception {
        DetailRecipesDishActivity detail = tapDish(DetailSupport.startList(), BO_KHO).get();
        // A static the detail sets for the open dish; the cache checks below are keyed by it.
        String dishId = DetailRecipesDishActivity.currentDishId;
        assertEquals(BO_KHO, text(detail, R.id.tvNameDish));
        assertEquals("10", text(detail, R.id.tvMaterial));
        assertEquals("120 " + detail.getString(R.string.list_food_minute), text(detail, R.id.tvTime));
        assertEquals(detail.getString(R.string.detail_recipes_medium), text(detail, R.id.tvLevelDifficult));
        assertEquals(3, ((TabLayout) detail.findViewById(R.id.tabGroupDish)).getTabCount());
        assertTrue(text(detail, R.id.tvShortDes).startsWith("Bò kho nước cốt dừa thơm lừng"));

        // The button walks the tabs: ingredients, at the dish's 4 servings, then the picker's 2.
        detail.findViewById(R.id.btnExecute).performClick();
        idle();
        assertEquals(1, ((ViewPager) detail.findViewById(R.id.pagerGroupDish)).getCurrentItem());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btnGoMarket).getVisibility());
        RecyclerView materials = detail.findViewById(R.id.rvMaterial);
        assertEquals(10, materials.getAdapter().getItemCount());
        assertEquals("Thịt bò nạm", text(row(materials, 0), R.id.tvMaterialTitle));
        // Shown for the dish's own 4 servings, trimmed because the row pads the number.
        assertEquals("3200", text(row(materials, 0), R.id.tvQuality).trim());
        assertEquals("4", text(detail, R.id.btnAmountMaterial));
        detail.findViewById(R.id.btnAmountMaterial).performClick();
        MaterialDialog servings = (MaterialDialog) latestDialog();
        // The servings picker lists its choices in order, with index 1 being 2.
        assertEquals("2", servings.getItems().get(1).toString());
        tapRow(servings.getRecyclerView(), 1);
        assertEquals("2", text(detail, R.id.btnAmountMaterial));
        // Halving the servings halves every amount: 3200 / 4 × 2 = 1600.
        assertEquals("1600", text(row(materials, 0), R.id.tvQuality).trim());
        // The choice is stored per dish, so other screens that read the shopping cache see 2.
        assertEquals(2, MaterialMarketCache.getInstance().getMealCount(dishId));

        // Steps tab: the dish's four steps, with the start label.
        detail.findViewById(R.id.btnExecute).performClick();
        // The second tap moves from the ingredients tab to the steps tab and relabels the button.
        idle();
        RecyclerView steps = detail.findViewById(R.id.rcvListHandle);
        assertEquals(4, steps.getAdapter().getItemCount());
        assertEquals("Ướp thịt", text(row(steps, 1), R.id.tvContent));
        assertEquals(detail.getString(R.string.detail_recipes_start_cook), text(detail, R.id.btnExecute));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.relaViewHorni).getVisibility());

        // Photo pager: two pictures and a video; the video's page opens the player (job 21).
        ViewPager photos = (ViewPager) ((ViewGroup) detail.findViewById(R.id.pagerRecipesPhotos)).getChildAt(0);
        // Two pictures and the video make three pages; the ViewPager is the first child of the
        // photos container.
        assertEquals(3, photos.getAdapter().getCount());
        // Page index 2, the last one, holds the video.
        photos.setCurrentItem(2);
        idle();
        photos.findViewById(R.id.videoView).performClick();
        // The tap starts the player screen; next takes it from the detail and creates it.
        PlayVideoActivity video = TestSupport.next(detail, PlayVideoActivity.class).setup().get();
        assertNotNull(video.findViewById(R.id.player_view));
    }

    @Test
    public void emptyIntroShowsTheThumbnailAlone() throws Exception {
        // The empty Intro is published before startList's first run loads the catalogue, so the
        // detail is built from it.
        sample.dish(TestCatalogue.PHO).addProperty("Intro", "");
        sample.publish();
        DetailRecipesDishActivity detail = tapDish(DetailSupport.startList(), "Phở bò Hà Nội").get();
        ViewPager photos = (ViewPager) ((ViewGroup) detail.findViewById(R.id.pagerRecipesPhotos)).getChildAt(0);
        // With no intro only the thumbnail page is left, so the count is 1 where the other dish
        // had 3.
        assertEquals(1, photos.getAdapter().getCount());
    }

    @Test
    public void favouriteSavesThenOffersRemovalThenAddingAgain() throws Exception {
        ListFoodActivity list = DetailSupport.startList();
        DetailRecipesDishActivity detail = tapDish(list, BO_KHO).get();
        // Read before any dialog, so the favourite checks use the id of the dish on screen.
        String dishId = DetailRecipesDishActivity.currentDishId;

        // No collection yet: the dialog asks for a new one's name and saves the dish there.
        MaterialDialog dialog = tapFavourite(detail);
        assertEquals(detail.getString(R.string.favorite_collection_title), dialog.getTitleView().getText().toString());
        // Saves under the dialog's default name; nothing is typed into it.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        assertTrue(FavoriteCache.getInstance().isFavoriteDish(dishId));
        // The first favourite lands in the default-named collection.
        assertEquals(detail.getString(R.string.favorite_collection_default), FavoriteCache.getInstance().getFavorites().get(0).getCategory());
        assertEquals(detail.getString(R.string.add_favorite), ShadowToast.getTextOfLatestToast());

        // The next tap offers removal (issue 4: updateFavoriteIcon flipped the state back).
        dialog = tapFavourite(detail);
        assertEquals(detail.getString(R.string.confirm_remove_favorite), dialog.getContentView().getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        assertFalse(FavoriteCache.getInstance().isFavoriteDish(dishId));
        assertEquals(detail.getString(R.string.remove_favorite), ShadowToast.getTextOfLatestToast());

        // And then adding again; saved, a reopened detail starts from the saved state.
        dialog = tapFavourite(detail);
        assertEquals(detail.getString(R.string.favorite_collection_title), dialog.getTitleView().getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        // The last save sets RESULT_OK as the detail's result for the list that started it.
        assertEquals(DetailRecipesDishActivity.RESULT_OK, shadowOf(detail).getResultCode());
        // A new detail from the same list starts from the cache, where the dish is a favourite, so
        // its first tap offers removal.
        DetailRecipesDishActivity again = tapDish(list, BO_KHO).get();
        dialog = tapFavourite(again);
        assertEquals(detail.getString(R.string.confirm_remove_favorite), dialog.getContentView().getText().toString());
    }

    /**
     * Taps the toolbar's favourite item and returns the dialog that tap shows; latestDialog runs
     * the looper first.
     */
    private static MaterialDialog tapFavourite(DetailRecipesDishActivity detail) {
        Toolbar toolbar = detail.findViewById(R.id.toolbar);
        // The menu item as the toolbar shows it; the activity answers false (not consumed).
        toolbar.getMenu().performIdentifierAction(R.id.action_favorite, 0);
        return (MaterialDialog) latestDialog();
    }

    /**
     * Reads a TextView's text by id under any view, such as a list row.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * The decor view covers the whole window, so ids inside the tab pages are found too.
     */
    private static String text(DetailRecipesDishActivity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }
}
