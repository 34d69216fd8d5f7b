/*
 * Only sets the content layout and keeps no state or toolbar handling of its own, so any extras
 * the screen is started with are left for the hosted fragment to read.
 */
package com.tormerel.recipes.ui.request;

import android.os.Bundle;

import com.tormerel.recipes.R;
import com.tormerel.recipes.common.BaseActivity;

/**
 * The request-a-recipe screen: holds RequestActivityFragment (activity_request), which reads the
 * optional "Default_Name" extra of this screen's intent.
 */
public class RequestActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request);
    }
}
