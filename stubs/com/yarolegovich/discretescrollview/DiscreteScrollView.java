// Stand-in for discrete-scrollview's DiscreteScrollView (a small working replacement): a horizontal list that snaps its items to
// the centre (the first and last can be centred too) and hands each item, after every layout and
// scroll, to the item transformer with its distance from the centre.
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

public class DiscreteScrollView extends RecyclerView {
    private ScaleTransformer itemTransformer;

    public DiscreteScrollView(Context context) {
        this(context, null);
    }

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiscreteScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // A LinearLayoutManager with a LinearSnapHelper stands in for the real view's own layout
        // manager.
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        new LinearSnapHelper().attachToRecyclerView(this);
        addItemDecoration(new ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
                int position = parent.getChildAdapterPosition(view);
                if (position == 0 || position == state.getItemCount() - 1) {
                    ViewGroup.LayoutParams params = view.getLayoutParams();
                    view.measure(LayoutManager.getChildMeasureSpec(parent.getWidth(), MeasureSpec.EXACTLY, 0, params.width, true),
                            LayoutManager.getChildMeasureSpec(parent.getHeight(), MeasureSpec.EXACTLY, 0, params.height, false));
                    int offset = Math.max(0, (parent.getWidth() - view.getMeasuredWidth()) / 2);
                    if (position == 0) {
                        outRect.left = offset;
                    }
                    if (position == state.getItemCount() - 1) {
                        outRect.right = offset;
                    }
                }
            }
        });
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                applyItemTransformation();
            }
        });
    }

    public void setItemTransformer(ScaleTransformer transformer) {
        this.itemTransformer = transformer;
        applyItemTransformation();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        applyItemTransformation();
    }

    private void applyItemTransformation() {
        if (itemTransformer == null) {
            return;
        }
        float centre = getWidth() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getWidth() == 0) {
                continue;
            }
            float childCentre = (child.getLeft() + child.getRight()) / 2f;
            itemTransformer.transformItem(child, (childCentre - centre) / child.getWidth());
        }
    }
}
