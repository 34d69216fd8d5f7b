/*
 * Wraps the activity's context with the locale from LanguageCommon before creation, sets the
 * manifest label as the title once created, and offers subclasses a status bar tint.
 */
package com.tormerel.recipes.common;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

public class BaseActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        // Runs before onCreate, so the activity's resources, including the title set below,
        // resolve through the returned context.
        super.attachBaseContext(LanguageCommon.getInstance().setLocale(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resetTitles();
    }

    private void resetTitles() {
        try {
            ActivityInfo info = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA);
            // 0 means there is no label for this activity in the manifest, and the default title
            // then stays.
            if (info.labelRes != 0) {
                setTitle(info.labelRes);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * Takes a color resource id, not an ARGB value; below Lollipop it does nothing.
     */
    protected void setColorStatusBar(int color) {
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(ContextCompat.getColor(this, color));
        }
    }
}
