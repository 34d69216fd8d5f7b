package com.tormerel.recipes.ui.excute;

import android.graphics.Bitmap;

/**
 * Holds the latest bitmap passed to process(), replacing any earlier one.
 */
public class BitmapHolder extends com.facebook.imagepipeline.request.BasePostprocessor {

    private Bitmap bitmap;

    @Override
    public void process(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

}
