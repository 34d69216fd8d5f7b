/*
 * Lays out a recipe's images as square thumbnails in a Flexbox, sized from the screen width read
 * when the view is built. setImages clears earlier thumbnails, then adds one per name. Tapping any
 * thumbnail opens ImageOverlay with the whole list, the caption and the recipe id. The view's
 * context must be an Activity, because getWidthScreen casts it to one.
 */
package com.tormerel.recipes.ui.excute;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.flexbox.FlexboxLayout;
import com.tormerel.recipes.common.CacheBase;
import com.tormerel.recipes.common.ImageLoader;
import com.tormerel.recipes.common.Utils;
import com.tormerel.recipes.ui.excute.viewer.ImageOverlay;

import java.util.List;

public class NSFlexBoxImageLayout extends FlexboxLayout {

    /**
     * Display width in pixels, read once in each constructor.
     */
    int screenWidth;

    private List<String> imageNames;
    private String caption = "";
    int measuredWidth;
    private String recipeId;
    private boolean hasImages;

    public NSFlexBoxImageLayout(Context context) {
        super(context);
        getWidthScreen();
    }

    public NSFlexBoxImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        getWidthScreen();

    }

    public NSFlexBoxImageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getWidthScreen();
    }

    public void setImages(List<String> imageNames, String id, String caption) {
        this.imageNames = imageNames;
        this.caption = caption;
        this.recipeId = id;
        // The stored "cb_honizontal" flag, false by default, picks the sizing rule. The default
        // rule reserves 80dp of the width and the horizontal rule reserves 180dp.
        boolean isHorizontal = CacheBase.getInstance().getBoolean("cb_honizontal", false);
        // An empty list leaves existing thumbnails and hasImages untouched.
        if (imageNames.size() > 0) {
            removeAllViews();
            hasImages = true;
            int imageSize = 0;
            if(!isHorizontal) {
                int newWidth = screenWidth - Utils.dpToPx(80, getContext());
                // Example: with screenWidth 1080 and 80dp converting to 240px, 840 remains. Two
                // images get 420 each, and five images get 280 each, so about three fit per row.
                if (imageNames.size() < 3) {
                    imageSize = newWidth / imageNames.size();
                } else {
                    imageSize = newWidth / 3;
                }
            }else{
                int newWidth = screenWidth - Utils.dpToPx(180, getContext());
                // Fewer than three images use thirds, otherwise quarters. With 1080 minus 540 for
                // 180dp, that gives 180 or 135.
                if (imageNames.size() < 3) {
                    imageSize = newWidth / 3;
                } else {
                    imageSize = newWidth / 4;
                }
            }

            for (String image : imageNames) {
                addImageView(imageSize, image, caption);
            }
        }
    }

    /**
     * Any non-Activity context makes this cast throw ClassCastException during construction.
     */
    public void getWidthScreen() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Keeps the size part of the width spec from the latest measure pass.
        measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    private void addImageView(int size, final String imageName, final String caption) {
        SimpleDraweeView imageView = new SimpleDraweeView(getContext());
        // Each thumbnail is size by size, with 5dp margins on the right and top.
        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(size, size);
        layoutParams.rightMargin = Utils.dpToPx(5, getContext());
        layoutParams.topMargin = Utils.dpToPx(5, getContext());
        imageView.setLayoutParams(layoutParams);
        addView(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The viewer always opens at the first image, not at the one tapped, because
                // ImageOverlay starts at position 0.
                ImageOverlay.show(imageNames, getContext(), caption, recipeId);
            }
        });
        ImageLoader.loadImageList(imageView, recipeId, imageName);
    }

}
