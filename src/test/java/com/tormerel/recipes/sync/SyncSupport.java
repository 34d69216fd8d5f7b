package com.tormerel.recipes.sync;

import android.app.Dialog;

import com.afollestad.materialdialogs.MaterialDialog;

import org.robolectric.shadows.ShadowDialog;

/** What the sync tests share: the sample dishes' ids, the dialogs shown with a given title. */
final class SyncSupport {
    static final String BO_KHO = "5b1f7c2e-3d4a-4e61-9a0b-0c1d2e3f4a01";
    static final String PHO = "5b1f7c2e-3d4a-4e61-9a0b-0c1d2e3f4a02";
    static final String CANH = "5b1f7c2e-3d4a-4e61-9a0b-0c1d2e3f4a03";
    static final String GOI = "5b1f7c2e-3d4a-4e61-9a0b-0c1d2e3f4a04";

    private SyncSupport() {
    }

    /** The showing MaterialDialog with this title, or null. */
    static MaterialDialog shownDialog(String title) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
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
            if (dialog instanceof MaterialDialog && title.equals(((MaterialDialog) dialog).getTitleView().getText().toString())) {
                times++;
            }
        }
        return times;
    }
}
