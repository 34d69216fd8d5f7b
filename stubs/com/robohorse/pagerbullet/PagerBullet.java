// Stand-in for the PagerBullet library's PagerBullet (a small working replacement): a ViewPager with a row of bullets over its
// bottom edge, one per page, the current page's bullet in the active colour and the others in the
// inactive one.
package com.robohorse.pagerbullet;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class PagerBullet extends FrameLayout {
    private final ViewPager viewPager;
    private final LinearLayout bulletLayout;
    private int activeColor = Color.WHITE;
    private int inactiveColor = Color.GRAY;

    public PagerBullet(Context context) {
        this(context, null);
    }

    public PagerBullet(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerBullet(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        bulletLayout = new LinearLayout(context);
        bulletLayout.setOrientation(LinearLayout.HORIZONTAL);
        int margin = dp(8);
        LayoutParams bulletParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        bulletParams.bottomMargin = margin;
        addView(bulletLayout, bulletParams);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tintBullets();
            }
        });
    }

    public void setAdapter(PagerAdapter adapter) {
        viewPager.setAdapter(adapter);
        invalidateBullets();
    }

    /**
     * Rebuilds the bullets for the adapter's current page count.
     */
    public void invalidateBullets() {
        bulletLayout.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter != null ? adapter.getCount() : 0;
        int size = dp(8);
        for (int i = 0; i < count; i++) {
            View bullet = new View(getContext());
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            bullet.setBackground(dot);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.leftMargin = dp(4);
            params.rightMargin = dp(4);
            bulletLayout.addView(bullet, params);
        }
        tintBullets();
    }

    public void setIndicatorTintColorScheme(int activeColor, int inactiveColor) {
        this.activeColor = activeColor;
        this.inactiveColor = inactiveColor;
        tintBullets();
    }

    private void tintBullets() {
        int current = viewPager.getCurrentItem();
        for (int i = 0; i < bulletLayout.getChildCount(); i++) {
            ((GradientDrawable) bulletLayout.getChildAt(i).getBackground()).setColor(i == current ? activeColor : inactiveColor);
        }
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
