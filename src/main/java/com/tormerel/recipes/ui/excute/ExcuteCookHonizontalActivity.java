/*
 * Subclass that keeps all of ExecuteCookActivity's behaviour and changes only the layout, through
 * getLayoutId. Its start sends the dish JSON under the same "Obj" extra that the parent's onCreate
 * reads.
 */
package com.tormerel.recipes.ui.excute;

import android.content.Context;
import android.content.Intent;

import com.tormerel.recipes.R;

/**
 * The cooking screen in landscape (the manifest fixes the orientation).
 */
public class ExcuteCookHonizontalActivity extends ExecuteCookActivity {

    public static void start(Context context, String dish) {
        Intent intent = new Intent(context, ExcuteCookHonizontalActivity.class);
        intent.putExtra("Obj", dish);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_execute_cook_horizontal;
    }
}
