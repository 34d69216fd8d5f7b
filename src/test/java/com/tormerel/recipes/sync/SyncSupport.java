/*
 * Finds the MaterialDialogs a sync test has shown by matching their title text, scanning
 * Robolectric's record of every dialog shown during the test, which keeps dismissed dialogs too.
 */
package com.tormerel.recipes.sync;

import android.app.Dialog;

import com.afollestad.materialdialogs.MaterialDialog;

import org.robolectric.shadows.ShadowDialog;

/** What the sync tests share: the dialogs shown with a given title. */
final class SyncSupport {
    private SyncSupport() {
    }

    /** The showing MaterialDialog with this title, or null. */
    static MaterialDialog shownDialog(String title) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Dismissed dialogs stay in that record, so the isShowing check picks only one still
            // on screen; title must be non-null or equals throws.
            if (dialog instanceof MaterialDialog && dialog.isShowing()
                    && title.equals(((MaterialDialog) dialog).getTitleView().getText().toString())) {
                return (MaterialDialog) dialog;
            }
        }
        return null;
    }

    /** How many MaterialDialogs with this title were shown in the test. */
    static int timesShown(String title) {
        int times = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // There is no isShowing check here, so a dialog that was shown and then dismissed
            // still adds to the count.
            if (dialog instanceof MaterialDialog && title.equals(((MaterialDialog) dialog).getTitleView().getText().toString())) {
                times++;
            }
        }
        return times;
    }
}
