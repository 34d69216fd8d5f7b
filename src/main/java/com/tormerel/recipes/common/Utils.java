/*
 * Static helpers for activities: opening a package's store page, converting dp to pixels and
 * hiding the soft keyboard. None of them keep state; each works only on the context or activity it
 * is given.
 */
package com.tormerel.recipes.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class Utils {

    /**
     * Opens the store page of the package, or the web store page when no store app takes it.
     */
    public static void rateApp(Context context, String packageName) {
        try {
            // The market scheme is handled by an installed store app; ActivityNotFoundException
            // means there is none.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    public static int dpToPx(int dp, Context context) {
        // Rounds to the nearest pixel: 10 dp at density 1.5 gives 15 px, and 3 dp at 1.5 gives
        // 4.5, rounded to 5.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static void hiddenKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        // With nothing focused, a new View avoids calling getWindowToken on null.
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
