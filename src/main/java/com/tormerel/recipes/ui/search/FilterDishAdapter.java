/*
 * Binds the search filter grids: a list of FilterDish chips, optionally followed by one full-width
 * promotional row, with chip taps forwarded to an OnItemClickListener. setDishes must run before
 * the adapter is used, because getItemCount reads the list it stores. It works on the caller's own
 * list, so the appended ads row and the "new" flags are visible to the owning fragment. Rows are
 * told apart by id: "-1" maps to view type 1 and an AdsViewHolder, and everything else maps to
 * FilterDishViewHolder. New-category ids are kept in the cache under "key_new_category", read in
 * setDishes and rewritten when a badged chip is tapped.
 */
package com.tormerel.recipes.ui.search;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.persistence.GsonHelper;

import com.google.gson.reflect.TypeToken;
import com.tormerel.recipes.App;
import com.tormerel.recipes.R;
import com.tormerel.recipes.common.CacheBase;
import com.tormerel.recipes.common.Utils;
import com.tormerel.recipes.model.AppAds;
import com.tormerel.recipes.model.FilterDish;
import com.tormerel.recipes.smac.GcmMessageHandler;
import com.tormerel.recipes.ui.common.NisiAdsView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class FilterDishAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  private Context context;
  private List<FilterDish> dishes;
  private OnItemClickListener listener;
  Random random = new Random();
  private AppAds ads;
  private List<String> newCategoryIds;

  public FilterDishAdapter(Context context, OnItemClickListener listener) {
    this.context = context;
    this.listener = listener;
  }

  public void setDishes(List<FilterDish> dishes, boolean isSetAds) {
    this.dishes = dishes;
    boolean isBilling = CacheBase.getInstance().getBoolean("IsBilling1", false);
    // The promoted app's package decides whether the row is offered and which package a tap passes
    // to Utils.rateApp.
    ads =  new AppAds(context.getString(R.string.beverages_intro), "com.tormerel.beverages", "", R.drawable.drink_lg);
    // The ads row is appended only when app ads exist, "IsBilling1" is false, the caller asked for
    // it and the promoted package is not installed. All four conditions must hold.
    if (App.getAppAds().size() >0 && !isBilling && isSetAds && !GcmMessageHandler.isPackageInstalled(ads.getPackage(), context)) {
      // an item with id "-1" is shown as the ads row
      FilterDish filterDish = new FilterDish();
      filterDish.setFilterDishID("-1");
      dishes.add(filterDish);
    }

    try {
      // A missing entry gives null and skips the badge step. Malformed JSON is caught below, so
      // the list still shows, just without badges.
      String json = CacheBase.getInstance().getString("key_new_category", null);
      if (json != null) {
        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();
        newCategoryIds = GsonHelper.createGson().fromJson(json, type);
        if (newCategoryIds != null) {
          for (String id : newCategoryIds) {
            // Each stored id badges at most the first dish whose id matches, ignoring case. Ids
            // with no matching dish are ignored.
            for (FilterDish f : dishes) {
              if (f.getFilterDishID().equalsIgnoreCase(id)) {
                f.setNew(true);
                break;
              }
            }
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    // This is needed because setDishes may be called after the adapter is attached, with a new or
    // extended list.
    notifyDataSetChanged();
  }

  public List<FilterDish> getDishes() {
    return dishes;
  }

  public void deselectDish(String idCategory) {
    // Clears only the first dish with this id, ignoring case, and refreshes. An unknown id changes
    // nothing and triggers no refresh.
    for (FilterDish dish : dishes) {
      if (dish.getFilterDishID().equalsIgnoreCase(idCategory)) {
        dish.setSelect(false);
        notifyDataSetChanged();
        break;
      }
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Type 1 comes from getItemViewType for the row with id "-1".
    if (viewType == 1) {
      View view = LayoutInflater.from(context).inflate(R.layout.item_gird_menu_ads, parent, false);
      return new AdsViewHolder(view);
    }
    View view = LayoutInflater.from(context).inflate(R.layout.item_menu_search, parent, false);
    return new FilterDishViewHolder(view);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
    if (holder instanceof FilterDishViewHolder) {
      FilterDishViewHolder vh = (FilterDishViewHolder) holder;
      final FilterDish dish = dishes.get(position);
      vh.bind(dish);
      vh.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          try {
            // The badge shows only until the first tap, which clears the flag, drops the id from
            // the stored list and writes the list back. The badge therefore stays gone when the
            // grid is rebuilt.
            if(dish.isNew()){
              dish.setNew(false);
              // The badge matched the id ignoring case, and so does its removal
              for (String id : FilterDishAdapter.this.newCategoryIds) {
                if (id.equalsIgnoreCase(dish.getFilterDishID())) {
                  // Breaking right after remove stops the for-each iterator from advancing over
                  // the changed list, which would throw ConcurrentModificationException.
                  FilterDishAdapter.this.newCategoryIds.remove(id);
                  break;
                }
              }
              CacheBase.getInstance().putString("key_new_category", GsonHelper.createGson().toJson(FilterDishAdapter.this.newCategoryIds));
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
          // Runs even if the badge update threw, so tapping still selects the chip.
          FilterDishAdapter.this.listener.onItemClick(dish);
        }
      });
    } else if (holder instanceof AdsViewHolder) {

      //------Set ads
      final AdsViewHolder adsHolder = (AdsViewHolder) holder;

      adsHolder.adsView.setNisiAdsCallback(new NisiAdsView.NisiAdsCallback() {
        @Override
        public void onAdsAction() {
          // Dismissing the ad takes its row out of the shared list and animates the removal.
          FilterDishAdapter.this.dishes.remove(adsHolder.getAdapterPosition());
          FilterDishAdapter.this.notifyItemRemoved(adsHolder.getAdapterPosition());
        }
      });

      adsHolder.adsView.setAppInfo(ads.getName(), ads.getIcon());
      adsHolder.itemView.setTag(adsHolder);
      adsHolder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          // The holder is read from the tag set above, so its position is taken at click time
          // rather than when the row was bound.
          AdsViewHolder holder = (AdsViewHolder) v.getTag();
          FilterDishAdapter.this.dishes.remove(holder.getAdapterPosition());
          FilterDishAdapter.this.notifyItemRemoved(holder.getAdapterPosition());
          // The row is removed before Utils.rateApp is called with the promoted package.
          Utils.rateApp(context, ads.getPackage());
        }
      });
    }
  }

  @Override
  public int getItemCount() {
    return dishes.size();
  }

  @Override
  public int getItemViewType(int position) {
    // Any other id gets the base adapter's default type, 0, so onCreateViewHolder builds a chip
    // for it.
    return dishes.get(position).getFilterDishID().equalsIgnoreCase("-1") ? 1 : super.getItemViewType(position);
  }

  public class FilterDishViewHolder extends RecyclerView.ViewHolder {
    private final TextView categoryText;
    private final View newBadge;

    public FilterDishViewHolder(View itemView) {
      super(itemView);
      categoryText = itemView.findViewById(R.id.tvCategory);
      newBadge = itemView.findViewById(R.id.ivNew);
    }

    public void bind(FilterDish filterDish) {
      // Both branches set every visual property because holders are recycled. A holder last used
      // for a selected or new chip would otherwise keep that look.
      if(filterDish.isNew()){
        newBadge.setVisibility(View.VISIBLE);
      } else {
        newBadge.setVisibility(View.GONE);
      }
      categoryText.setText(filterDish.getName());
      if (filterDish.isSelect()) {
        categoryText.setBackground(context.getResources().getDrawable(R.drawable.bg_group_category_press));
        categoryText.setTextColor(context.getResources().getColor(R.color.orange));
      } else if (!filterDish.isSelect()) {
        categoryText.setBackground(context.getResources().getDrawable(R.drawable.bg_group_category));
        categoryText.setTextColor(context.getResources().getColor(R.color.black));
      }
    }
  }

  public interface OnItemClickListener {
    void onItemClick(FilterDish dish);
  }

  public class AdsViewHolder extends RecyclerView.ViewHolder {
    NisiAdsView adsView;

    public AdsViewHolder(View itemView) {
      super(itemView);
      adsView = itemView.findViewById(R.id.nisiAds);
    }
  }
}
