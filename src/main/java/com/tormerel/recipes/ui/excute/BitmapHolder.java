package com.tormerel.recipes.ui.excute;

import android.graphics.Bitmap;

/**
 * Holds the latest bitmap passed to a(), replacing any earlier one.
 */
public class BitmapHolder extends com.facebook.imagepipeline.request.a_2 {

    private Bitmap bitmap;

    @Override
    public void a(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

}
