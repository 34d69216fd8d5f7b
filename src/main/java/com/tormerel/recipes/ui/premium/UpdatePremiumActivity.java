/*
 * Shows the premium offer as a full screen whose layout, activity_update_premium, carries all the
 * content; start(Context) opens it from any context and passes no extras.
 */
package com.tormerel.recipes.ui.premium;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tormerel.recipes.R;
import com.tormerel.recipes.common.BaseActivity;

/**
 * The premium screen: holds UpdatePremiumFragment (activity_update_premium).
 */
public class UpdatePremiumActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, UpdatePremiumActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_premium);
    }
}
