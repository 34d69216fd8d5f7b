/*
 * Helpers shared by the account tests. They reach the list's tabs through the bottom navigation,
 * idling the main looper so each switch has committed. They wait for a toast shown from a
 * background callback. They search a view tree for the first visible promo row.
 */
package com.tormerel.recipes.account;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.tormerel.recipes.R;
import com.tormerel.recipes.TestSupport;
import com.tormerel.recipes.ui.common.NisiAdsView;
import com.tormerel.recipes.ui.listfood.ListFoodActivity;
import com.tormerel.recipes.ui.setting.SettingActivityFragment;

import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the account tests share: the list's tabs as the user reaches them. */
final class Screens {
    private Screens() {
    }

    /** Taps the bottom navigation's tab at the position (0 recipes, 1 search, 4 profile). */
    static void tab(ListFoodActivity list, int position) {
        ((AHBottomNavigation) list.findViewById(R.id.bottom_navigation)).setCurrentItem(position);
        // Idles so the tab switch's fragment transaction commits before callers look anything up.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The profile tab's view (SettingActivityFragment). */
    static View profile(ListFoodActivity list) {
        // Tab 4 is the profile tab.
        tab(list, 4);
        Fragment fragment = list.getSupportFragmentManager().findFragmentByTag("SettingActivityFragment");
        // Fails both when the fragment is missing (null) and when the tag belongs to another type.
        assertTrue(fragment instanceof SettingActivityFragment);
        return fragment.getView();
    }

    /** Waits (TestSupport.await) for the toast with the text, shown from a background callback. */
    static void awaitToast(final String text) throws Exception {
        // Only the latest toast is compared, so a toast with the same text that is already the
        // latest satisfies the wait at once.
        TestSupport.await(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** The first app promo row shown under the view, or null. */
    static NisiAdsView promo(View view) {
        // Searches depth-first, pre-order, and returns on the first match. A view counts only if
        // isShown holds, meaning it and all its ancestors are visible and attached.
        if (view instanceof NisiAdsView && view.isShown()) {
            return (NisiAdsView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                NisiAdsView found = promo(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
