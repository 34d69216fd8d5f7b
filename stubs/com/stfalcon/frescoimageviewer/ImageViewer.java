// Stand-in for the frescoimageviewer library's ImageViewer (a small working replacement): a full-screen dialog paging through
// images, one Fresco SimpleDraweeView per item showing the address the formatter makes of it, with the
// overlay view on top and the image-change listener told of the page shown (the start page first).
package com.stfalcon.frescoimageviewer;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class ImageViewer<T> {
    private final Builder<T> builder;
    private Dialog dialog;

    private ImageViewer(Builder<T> builder) {
        this.builder = builder;
    }

    public interface Formatter<T> {
        String format(T t);
    }

    public interface OnImageChangeListener {
        void onImageChange(int position);
    }

    private void present() {
        Context context = builder.context;
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(context);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return builder.dataSet.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A plain SimpleDraweeView, so images here cannot be pinch-zoomed or swiped away
                // as they can in the real viewer.
                SimpleDraweeView imageView = new SimpleDraweeView(container.getContext());
                imageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
                T item = builder.dataSet.get(position);
                imageView.setImageURI(builder.formatter != null ? builder.formatter.format(item) : String.valueOf(item));
                container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (builder.imageChangeListener != null) {
                    builder.imageChangeListener.onImageChange(position);
                }
            }
        });
        pager.setCurrentItem(builder.startPosition, false);
        root.addView(pager, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        if (builder.overlayView != null) {
            root.addView(builder.overlayView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(root);
        dialog.show();
        if (builder.imageChangeListener != null) {
            builder.imageChangeListener.onImageChange(pager.getCurrentItem());
        }
    }

    public void onDismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public static class Builder<T> {
        private final Context context;
        private final List<T> dataSet;
        private Formatter<T> formatter;
        private int startPosition;
        private View overlayView;
        private OnImageChangeListener imageChangeListener;

        public Builder(Context context, List<T> dataSet) {
            this.context = context;
            this.dataSet = dataSet;
        }

        public Builder<T> setFormatter(Formatter<T> formatter) {
            this.formatter = formatter;
            return this;
        }

        public Builder<T> setStartPosition(int position) {
            this.startPosition = position;
            return this;
        }

        public Builder<T> setOverlayView(View view) {
            this.overlayView = view;
            return this;
        }

        public Builder<T> setImageChangeListener(OnImageChangeListener imageChangeListener) {
            this.imageChangeListener = imageChangeListener;
            return this;
        }

        public ImageViewer<T> show() {
            ImageViewer<T> viewer = new ImageViewer<>(this);
            viewer.present();
            return viewer;
        }
    }
}
