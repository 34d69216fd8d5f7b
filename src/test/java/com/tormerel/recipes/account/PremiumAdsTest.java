/*
 * Checks that the banner, the interstitial and the app promo rows stay while premium is unpaid,
 * and that they disappear only after InAppBillingService reports the premium SKU owned. Closing a
 * promo row leads to the premium offer, and its buy button refuses while nothing is owned. The
 * premium screen reached from the profile tab then writes the ISREMOVEAD and IsBilling1 flags to
 * CacheBase. Each later TestSupport.start reads those flags, so the test restarts the list after
 * every change of state. Owned items are cleared both before and after the test, so no purchase
 * carries over from another test.
 */
package com.tormerel.recipes.account;

import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.vending.billing.InAppBillingService;
import com.tormerel.recipes.App;
import com.tormerel.recipes.R;
import com.tormerel.recipes.TestSupport;
import com.tormerel.recipes.common.CacheBase;
import com.tormerel.recipes.common.DishWithInfoHelper;
import com.tormerel.recipes.model.AppAds;
import com.tormerel.recipes.model.DishWithInfo;
import com.tormerel.recipes.ui.common.NisiAdsView;
import com.tormerel.recipes.ui.listfood.ListFoodActivity;
import com.tormerel.recipes.ui.premium.UpdatePremiumActivity;
import com.tormerel.recipes.ui.premium.UpdatePremiumFragment;
import com.tormerel.recipes.ui.util.IabHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 18 and 19: ads and app promos where not paid; the premium offer refused until the store says paid. */
@RunWith(RobolectricTestRunner.class)
public class PremiumAdsTest {
    /**
     * A new test instance is made for each test, so each test gets its own server rule.
     */
    @Rule
    public final TestSupport.Server sample = new TestSupport.Server();

    @Before
    public void setUp() throws Exception {
        // Starts unpaid: an item marked owned by an earlier test would otherwise hide every ad
        // checked here.
        InAppBillingService.clearOwnedForTest();
    }

    @After
    public void tearDown() {
        // Clears again so the purchase made below cannot leak into the next test.
        InAppBillingService.clearOwnedForTest();
    }

    /** The search tab's category page: its promo row, or null. */
    private static NisiAdsView searchPromo(ListFoodActivity list) {
        // Screens.tab idles the main looper, so the category page is laid out before it is
        // searched.
        Screens.tab(list, 1);
        return Screens.promo(list.findViewById(R.id.rcvCategory));
    }

    /** The promo rows the list tab puts among 8000 dishes. */
    private static int listPromos(ListFoodActivity list) {
        // Each pass adds the whole cache. The total is exactly 8000 only when the cache size
        // divides 8000, and the size check at the end needs that.
        List<DishWithInfo> dishes = new ArrayList<>();
        while (dishes.size() < 8000) {
            dishes.addAll(App.getDishCache());
        }
        int promos = 0;
        List<DishWithInfo> rows = DishWithInfoHelper.getDishWithInfoWithAds(list, dishes);
        for (int i = 0; i < rows.size(); i++) {
            // A row is a promo when it carries InfoAds; dish rows carry none.
            if (rows.get(i).getInfoAds() != null) {
                // Counting first makes i - promos + 1 the number of dishes before this row.
                // Example: the first promo at index 8 gives 8 - 1 + 1 = 8, so its id must parse to
                // -8.
                promos++;
                // Before every 8th dish at most, its place among the dishes given by its id.
                assertEquals(-Integer.parseInt(rows.get(i).getDishID()), i - promos + 1);
            }
        }
        // No dish is dropped or merged; the only extra rows are the promos.
        assertEquals(8000 + promos, rows.size());
        return promos;
    }

    private static Object interstitial(ListFoodActivity list) throws Exception {
        // Reads the activity's private field by name, where null means no interstitial was made.
        // Renaming that field makes this throw NoSuchFieldException.
        Field field = ListFoodActivity.class.getDeclaredField("interstitialAd");
        field.setAccessible(true);
        return field.get(list);
    }

    @Test
    public void adsStayUntilTheStoreReportsPremiumPaid() throws Exception {
        // An app already installed is not promoted.
        PackageInfo installed = new PackageInfo();
        // The package is registered before the first run, so the promo list is built knowing it is
        // installed.
        installed.packageName = "com.doctor.diagnostic";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        TestSupport.firstRun();
        ListFoodActivity list = TestSupport.start();
        assertEquals(View.VISIBLE, list.findViewById(R.id.adView).getVisibility());
        assertNotNull(interstitial(list));
        assertEquals(3, App.getAppAds().size());
        for (AppAds ads : App.getAppAds()) {
            assertFalse(ads.getPackage().equals("com.doctor.diagnostic"));
        }
        assertTrue(listPromos(list) > 0);
        // While the offer has not been seen, the premium dot shows.
        assertEquals(View.VISIBLE, list.findViewById(R.id.ivDot).getVisibility());

        // A promo row's close button offers premium; the offer refuses an unpaid purchase.
        searchPromo(list).findViewById(R.id.btnAdsClose).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Lets the dialog's positive action run and the offer fragment commit before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(Screens.promo(list.findViewById(R.id.rcvCategory)));
        UpdatePremiumFragment offer = (UpdatePremiumFragment) list.getSupportFragmentManager().findFragmentByTag("UpdatePremiumFragment");
        assertTrue(offer.getShowsDialog());
        // Opening the offer stores this flag, and that is why the dot is gone after the restart
        // below.
        assertTrue(CacheBase.getInstance().getBoolean("dot_premium_hidden", false));
        // Nothing is owned yet, so buying shows the not-paid toast and neither paid flag is
        // written.
        offer.getDialog().findViewById(R.id.btnBuyPremium).performClick();
        assertEquals(list.getString(R.string.premium_not_paid), ShadowToast.getTextOfLatestToast());
        assertFalse(CacheBase.getInstance().getBoolean("ISREMOVEAD", false));
        assertFalse(CacheBase.getInstance().getBoolean("IsBilling1", false));
        offer.getDialog().findViewById(R.id.btnPremiumClose).performClick();
        // Idles so the dismissal commits before the fragment is looked up again.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(list.getSupportFragmentManager().findFragmentByTag("UpdatePremiumFragment"));

        // Started again: the premium dot is gone, the ads stay.
        list = TestSupport.start();
        assertEquals(View.GONE, list.findViewById(R.id.ivDot).getVisibility());
        assertEquals(View.VISIBLE, list.findViewById(R.id.adView).getVisibility());
        assertNotNull(searchPromo(list));

        // The premium screen from the profile tab: paid once the store reports the item owned.
        Screens.profile(list).findViewById(R.id.viewPayApp).performClick();
        UpdatePremiumActivity premium = TestSupport.next(list, UpdatePremiumActivity.class).setup().get();
        // Reports the SKU as owned to the premium screen; the idle that follows lets the billing
        // callback write both flags.
        InAppBillingService.markOwnedForTest(premium, UpdatePremiumFragment.SKU_PREMIUM, IabHelper.ITEM_TYPE_INAPP);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(CacheBase.getInstance().getBoolean("ISREMOVEAD", false));
        assertTrue(CacheBase.getInstance().getBoolean("IsBilling1", false));
        assertEquals(premium.getString(R.string.premium_owned), ((TextView) premium.findViewById(R.id.tvPremiumStatus)).getText().toString());
        assertEquals(View.GONE, premium.findViewById(R.id.btnBuyPremium).getVisibility());

        // A fresh start now reads the paid flags: there is no banner, no interstitial, and no
        // promo in either list.
        list = TestSupport.start();
        assertEquals(View.GONE, list.findViewById(R.id.adView).getVisibility());
        assertNull(interstitial(list));
        assertEquals(0, listPromos(list));
        assertNull(searchPromo(list));
    }
}
