/*
 * Supplies ViewPager pages for a recipe's intro details, one page per entry of the list. A detail
 * of type 0 inflates an image page and loads its URL together with the recipe id. Type 1, and any
 * other type value, inflates the video layout and loads nothing into it. The inflated layout
 * itself is returned as the page key, so isViewFromObject compares by identity and destroyItem
 * removes that same view.
 */
package com.tormerel.recipes.ui.excute;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tormerel.recipes.R;
import com.tormerel.recipes.common.ImageLoader;
import com.tormerel.recipes.model.IntroDetail;

import java.util.List;

public class IntroPagerAdapter extends PagerAdapter {

    private Context context;
    private List<IntroDetail> details;
    private String recipeId;

    public IntroPagerAdapter(Context context, String id, List<IntroDetail> details) {
        this.context = context;
        recipeId = id;
        this.details = details;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ViewGroup layout;
        LayoutInflater inflater = LayoutInflater.from(context);
        IntroDetail detail = details.get(position);
        if (detail.getType() == 1) {
            // The layout is inflated without attaching it, then added explicitly, because a
            // PagerAdapter must put its page into the container itself.
            layout = (ViewGroup) inflater.inflate(R.layout.item_view_type_video, container, false);
            container.addView(layout);
        } else if (detail.getType() == 0) {
            layout = (ViewGroup) inflater.inflate(R.layout.item_view_type_image, container, false);
            ImageLoader.loadImageDetail(layout.findViewById(R.id.ivDishMain), recipeId, detail.getUrl());
            container.addView(layout);
        } else {
            layout = (ViewGroup) inflater.inflate(R.layout.item_view_type_video, container, false);
            container.addView(layout);
        }

        return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return details.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Every page title is empty.
        return "";
    }
}
