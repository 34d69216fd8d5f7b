/*
 * Checks how DishWithInfoHelper.getDishWithInfoWithAds places promo rows among dishes, and how
 * FoodListAdapter2 drops a promo row when its close button and then the dialog's negative button
 * are clicked. The first test registers one app ad whose package is not installed. It checks each
 * promo row's position, id and views against a long dish list, then installs that package through
 * Robolectric's package manager shadow and expects the list unchanged. The second test lays out a
 * RecyclerView tall enough to bind every row, so both close buttons exist before either is
 * clicked. Both tests add their ad to App.getAppAds() after setUp has called TestSupport.reset.
 */
package com.tormerel.recipes.listfood;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tormerel.recipes.App;
import com.tormerel.recipes.R;
import com.tormerel.recipes.TestSupport;
import com.tormerel.recipes.common.DishWithInfoHelper;
import com.tormerel.recipes.model.AppAds;
import com.tormerel.recipes.model.DishWithInfo;
import com.tormerel.recipes.ui.listfood.FoodListAdapter2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 4: promo rows among the list's dishes. An ad is drawn for one slot in 15: over 399 slots
 * the chance of none is about 1e-12.
 */
@RunWith(RobolectricTestRunner.class)
public class PromoRowsTest {
    /**
     * The Robolectric application; the package installed through its package manager shadow is
     * what the helper sees for this same context.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    /**
     * Dish i gets id "d" + i, info type 0 and views 3 * i; for example d16 carries "48", so a
     * promo before it must carry 49.
     */
    private static List<DishWithInfo> dishes() {
        List<DishWithInfo> dishes = new ArrayList<>();
        // The 3200 dishes give the 399 slots of the class comment: multiples of 8 from 8 to 3192.
        for (int i = 0; i < 3200; i++) {
            DishWithInfo dish = new DishWithInfo();
            dish.setDishID("d" + i);
            dish.setInfoType(0);
            dish.setInfoValue(String.valueOf(i * 3));
            dishes.add(dish);
        }
        return dishes;
    }

    @Test
    public void promoRowsComeOnlyBeforeEighthDishesOfAppsNotInstalled() {
        List<DishWithInfo> dishes = dishes();
        App.getAppAds().add(new AppAds("Other", "com.example.other", "", 0));
        List<DishWithInfo> rows = DishWithInfoHelper.getDishWithInfoWithAds(context, dishes);
        int promos = 0;
        // promos counts the promo rows already passed, so i - promos is the index in the input
        // list of the dish at row i.
        for (int i = 0; i < rows.size(); i++) {
            DishWithInfo row = rows.get(i);
            if (row.getInfoAds() == null) {
                // The same objects come back, in their order, rather than copies.
                assertSame(dishes.get(i - promos), row);
                continue;
            }
            promos++;
            // A promo's DishID holds the negated index of the dish it precedes; for example "-16"
            // gives 16.
            int index = -Integer.parseInt(row.getDishID());
            assertTrue("ad before dish " + index, index > 0 && index % 8 == 0);
            // before the dish it is numbered after, with that dish's views plus one
            assertSame(dishes.get(index), rows.get(i + 1));
            // For index 16 the dish has 48 views, so the promo must read 49.
            assertEquals(index * 3 + 1, row.getIntInfoValue());
        }
        assertTrue(promos > 0);
        // Every input dish appears exactly once, with only promo rows added.
        assertEquals(dishes.size() + promos, rows.size());
        // never before the first dish (300 draws)
        for (int n = 0; n < 300; n++) {
            // A one-dish list has no slot at a multiple of 8 above zero, so it must come back with
            // just that dish on every draw.
            assertEquals(1, DishWithInfoHelper.getDishWithInfoWithAds(context, dishes.subList(0, 1)).size());
        }

        // the only app to promote is installed: no promo rows, every dish once
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.other";
        shadowOf(context.getPackageManager()).installPackage(installed);
        rows = DishWithInfoHelper.getDishWithInfoWithAds(context, dishes);
        // List equality compares element by element, so the order is unchanged and there are no
        // extra rows.
        assertEquals(dishes, rows);
    }

    @Test
    public void closedPromoRowGoesAlsoAfterOneAboveItWent() {
        App.getAppAds().add(new AppAds("Other", "com.example.other", "", R.drawable.drink_lg));
        // setup() drives the activity through its start-up, so it can host the list and show the
        // dialogs opened by the close buttons.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView recycler = new RecyclerView(activity);
        recycler.setLayoutManager(new LinearLayoutManager(activity));
        FoodListAdapter2 adapter = new FoodListAdapter2(activity, null);
        recycler.setAdapter(adapter);
        activity.setContentView(recycler);
        // the header, then d0, a promo, d1, a promo, d2
        List<DishWithInfo> rows = new ArrayList<>(dishes().subList(0, 3));
        // Inserting at 2 before 1 keeps the first insert from shifting the second: [d0,d1,d2]
        // becomes [d0,d1,P,d2], then [d0,P,d1,P,d2].
        for (int at : new int[]{2, 1}) {
            DishWithInfo promo = new DishWithInfo();
            promo.setInfoAds("Other");
            rows.add(at, promo);
        }
        // The adapter puts its header at position 0, so the promos sit at adapter positions 2 and
        // 4.
        adapter.setItems(rows);
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        // Exact measure and layout with 8000 px of height bind all six rows, so both view holders
        // are found below.
        recycler.layout(0, 0, 1080, 8000);

        // each promo's close, then skip in the premium offer
        View[] closes = {recycler.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.btnAdsClose),
                recycler.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.btnAdsClose)};
        for (View close : closes) {
            // The second close view was looked up before the first row went, so this checks that
            // it still removes its own row after the rows above it have shifted.
            close.performClick();
            ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        }
        List<String> left = new ArrayList<>();
        // Position 0 is the header and is skipped.
        for (DishWithInfo row : adapter.getItems().subList(1, adapter.getItems().size())) {
            left.add(row.getDishID());
        }
        assertEquals(Arrays.asList("d0", "d1", "d2"), left);
    }
}
