/*
 * Adapter behind the featured-dish pager. It binds a list of DishWithInfo to photo cards inflated
 * from item_feature_dish, each showing a thumbnail, a name and a time line, and reports the tapped
 * card's dish through OnFeatureClickListener. The list starts empty, and setDishes replaces it as
 * a whole and redraws every page.
 */
package com.tormerel.recipes.ui.listfood;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tormerel.recipes.R;
import com.tormerel.recipes.common.ImageLoader;
import com.tormerel.recipes.model.DishWithInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the featured-dish picker in the list header: one photo card per dish, a tap on a card
 * reports its dish.
 */
public class FeaturePagerAdapter extends RecyclerView.Adapter<FeaturePagerAdapter.FeatureViewHolder> {

    private Context context;
    private OnFeatureClickListener listener;
    /**
     * Starts as an empty list. setDishes keeps the caller's list object itself, so any later
     * change the caller makes to it shows up on the next bind.
     */
    private List<DishWithInfo> dishes;

    public FeaturePagerAdapter(Context context, OnFeatureClickListener listener) {
        this.context = context;
        this.listener = listener;
        this.dishes = new ArrayList<>();
    }

    public void setDishes(List<DishWithInfo> dishes) {
        this.dishes = dishes;
        notifyDataSetChanged();
    }

    @Override
    public FeatureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feature_dish, parent, false);
        return new FeatureViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FeatureViewHolder holder, int position) {
        final DishWithInfo dish = dishes.get(position);
        ImageLoader.loadImageList(holder.image, dish.getDishID(), dish.getThumbnail());
        holder.name.setText(dish.getName());
        // Integer division drops the remainder before the minute label is appended: a time of 150
        // shows as "2" followed by list_food_minute.
        holder.time.setText(dish.getTime() / 60 + " " + context.getResources().getString(R.string.list_food_minute));
        // The click listener is set again on every bind, so a recycled card reports the dish now
        // bound to it and not the one it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener may be null; taps are then ignored.
                if (listener != null) {
                    listener.onFeatureClick(dish);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list passed to setDishes counts as no pages rather than failing.
        return dishes == null ? 0 : dishes.size();
    }

    public class FeatureViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView image;
        private TextView name;
        private TextView time;

        public FeatureViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.ivFeature);
            name = view.findViewById(R.id.tvFeatureName);
            time = view.findViewById(R.id.tvFeatureTime);
        }
    }

    public interface OnFeatureClickListener {
        void onFeatureClick(DishWithInfo dish);
    }
}
