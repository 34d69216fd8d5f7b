/*
 * Drives the app from the list tab to a dish's detail screen and taps rows of any RecyclerView.
 * After each step it runs the main looper, so posted work has finished before a test reads the
 * screen. tapDish finds the dish's adapter position, taps that row through tapRow and row, and
 * builds the detail from the activity the tap started. row lays the list out itself when the
 * wanted row is not bound yet.
 */
package com.tormerel.recipes.detail;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tormerel.recipes.R;
import com.tormerel.recipes.TestSupport;
import com.tormerel.recipes.common.CacheBase;
import com.tormerel.recipes.model.DishWithInfo;
import com.tormerel.recipes.ui.detail.DetailRecipesDishActivity;
import com.tormerel.recipes.ui.listfood.FoodListAdapter2;
import com.tormerel.recipes.ui.listfood.ListFoodActivity;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the detail, shopping and cooking tests share: the list tab after the first run and a start,
 * a tap on a dish there, and taps on rows of lists.
 */
final class DetailSupport {
    /**
     * The name the list shows for the sample's braised beef dish, which tapDish matches against
     * each row's name.
     */
    static final String BO_KHO = "Bò kho nước cốt dừa";

    private DetailSupport() {
    }

    /** First run and a start with ads off (the interstitial is not what these tests are about). */
    static ListFoodActivity startList() throws Exception {
        TestSupport.firstRun();
        CacheBase.getInstance().putBoolean("ISREMOVEAD", true);
        return TestSupport.start();
    }

    /** A tap on the named dish in the list tab; the detail it opens, created as Android would. */
    static ActivityController<DetailRecipesDishActivity> tapDish(ListFoodActivity list, String name) {
        RecyclerView recycler = list.findViewById(R.id.rcvListFood);
        List<DishWithInfo> items = ((FoodListAdapter2) recycler.getAdapter()).getItems();
        // Starts below every real position, so the assertion fails when no row has the name. The
        // loop skips position 0, the list's header row, and a later duplicate name wins.
        int position = -1;
        for (int i = 1; i < items.size(); i++) {
            if (name.equals(items.get(i).getName())) {
                position = i;
            }
        }
        assertTrue(name + " listed", position > 0);
        tapRow(recycler, position);
        // setup runs the detail through create, start and resume before the caller reads it.
        return TestSupport.next(list, DetailRecipesDishActivity.class).setup();
    }

    static void tapRow(RecyclerView recycler, int position) {
        row(recycler, position).performClick();
        idle();
    }

    static View row(RecyclerView recycler, int position) {
        // The looper is run after the scroll so the list can bind the new row.
        // findViewHolderForAdapterPosition returns null for a row that is not bound.
        recycler.scrollToPosition(position);
        idle();
        if (recycler.findViewHolderForAdapterPosition(position) == null) {
            // Not laid out yet (a page off screen): lay the list out as its parent would.
            recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            // Without this measure and layout at 1080 by 1920, the lookup below would still be
            // null and the itemView read would throw.
            recycler.layout(0, 0, 1080, 1920);
        }
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    static Dialog latestDialog() {
        // Idles first, so a dialog shown from posted work exists before the latest one is read.
        idle();
        return ShadowDialog.getLatestDialog();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
