/*
 * Feeds a RecyclerView with one header row followed by dish rows and ad rows, in a list or grid
 * layout. setItems puts a blank DishWithInfo at index 0 so that adapter positions equal indexes in
 * items. getItemViewType maps index 0 to the header, entries carrying ad info to a list or grid ad
 * type, and every other entry to the current display mode value, which doubles as the view type.
 * onCreateViewHolder inflates a layout per type, and onBindViewHolder fills it: dish rows through
 * FoodViewHolder.bind, the header from the picker dishes and title, and ad rows from a randomly
 * picked app ad. Clicks go back through FoodListListener or open the favorite dialog, whose
 * outcome rebinds the row.
 */
package com.tormerel.recipes.ui.listfood;

import android.content.Context;
import android.support.constraint.Group;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tormerel.recipes.App;
import com.tormerel.recipes.R;
import com.tormerel.recipes.collection.FavoriteCollectionDialog;
import com.tormerel.recipes.common.ImageLoader;
import com.tormerel.recipes.common.Utils;
import com.tormerel.recipes.history.FavoriteCache;
import com.tormerel.recipes.model.AppAds;
import com.tormerel.recipes.model.DishWithInfo;
import com.tormerel.recipes.ui.common.NisiAdsView;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.yarolegovich.discretescrollview.transform.Pivot;
import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class FoodListAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The two mode values are also returned as view types for plain dish rows, so they must stay
     * distinct from TYPE_HEADER and the two ad types.
     */
    public static int MODE_LIST = 0;
    public static int MODE_GRID = 1;
    public static int TYPE_HEADER = 2;
    public static int TYPE_LIST_ADS = 3;
    public static int TYPE_GRID_ADS = 4;
    private List<DishWithInfo> items;
    private int displayMode = MODE_LIST;
    private Context context;
    private FoodListListener listener;
    /**
     * Dishes shown in the header's horizontal picker; setPickerDishes replaces the whole list, and
     * only the header row is refreshed.
     */
    private List<DishWithInfo> pickerItems;
    private String title;
    /**
     * Chooses which app ad an ad row shows; a new pick happens on every bind, so a recycled or
     * refreshed ad row may show a different app.
     */
    Random random = new Random();

    public FoodListAdapter2(Context context, FoodListListener listener) {
        this.context = context;
        this.listener = listener;
        items = new ArrayList<>();
        pickerItems = new ArrayList<>();
    }

    /**
     * Changing the mode changes the view type of every non-header row, so the whole list is
     * rebound.
     */
    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
        notifyDataSetChanged();
    }

    public void setPickerDishes(List<DishWithInfo> pickerDishes, String title) {
        this.pickerItems = pickerDishes;
        this.title = title;
        // getItemViewType always gives position 0 the header type, so only that row needs
        // rebinding.
        notifyItemChanged(0);
    }

    public void setTitle(String title) {
        this.title = title;
        notifyItemChanged(0);
    }

    /**
     * Returns the live internal list including the placeholder at index 0, so each dish sits one
     * index later than in the list passed to setItems.
     */
    public List<DishWithInfo> getItems() {
        return items;
    }

    /**
     * Unlike setDisplayMode this sends no change notification; the caller has to refresh the list
     * itself before the new layout appears.
     */
    public void applyDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    /**
     * The entries are copied into the adapter's own list rather than kept by reference; with an
     * empty input the list holds only the header entry.
     */
    public void setItems(List<DishWithInfo> items) {
        this.items.clear();
        // Placeholder entry occupying the header position
        this.items.add(new DishWithInfo());
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_HEADER) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_food_header, viewGroup, false);
            return new HeaderViewHolder(itemView);
        }
        if (viewType == TYPE_LIST_ADS) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_list_app_ads, viewGroup, false);
            return new AdsViewHolder(itemView);

        }
        if (viewType == TYPE_GRID_ADS) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_gird_app_ads, viewGroup, false);
            return new AdsViewHolder(itemView);

        }
        // Reached for plain dish rows, whose type is the display mode; MODE_GRID and any other
        // value fall through to the grid layout.
        if (viewType == MODE_LIST) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_list_food_listview, viewGroup, false);
            return new FoodViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_list_food_gridview, viewGroup, false);
            return new FoodViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        // The click listeners below read the row's current position, as rows above it may have gone.
        if (viewHolder instanceof FoodViewHolder) {
            final FoodViewHolder foodHolder = (FoodViewHolder) viewHolder;
            // position can index items directly because the header placeholder occupies index 0.
            final DishWithInfo dish = items.get(position);
            foodHolder.bind(dish, displayMode);
            foodHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onFoodClicked(dish, foodHolder.getAdapterPosition());
                }
            });
            foodHolder.favoriteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag holds the favorite state written by bind; if it is missing or not a
                    // Boolean the cast fails and the state stays false.
                    boolean isFavorite = false;
                    try {
                        isFavorite = (Boolean) foodHolder.favoriteIcon.getTag();
                    } catch (Exception e) {
                    }
                    try {
                        // Either dialog outcome rebinds this row, and bind re-reads FavoriteCache
                        // to redraw the heart icon and reset the tag.
                        new FavoriteCollectionDialog(context).setFavorite(isFavorite).showAddDialog(dish.getDishID(), new FavoriteCollectionDialog.Callback() {
                            @Override
                            public void onRemoved() {
                                notifyItemChanged(foodHolder.getAdapterPosition());
                            }

                            @Override
                            public void onSaved() {
                                notifyItemChanged(foodHolder.getAdapterPosition());
                            }
                        });
                    } catch (Exception e) {
                    }
                }
            });

        } else if (viewHolder instanceof HeaderViewHolder) {
            HeaderViewHolder headerHolder = (HeaderViewHolder) viewHolder;
            headerHolder.searchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onSearchClicked();
                    }
                }
            });
            headerHolder.collectionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onCollectionClicked();
                    }
                }
            });
            // Picker data and title come from setPickerDishes or setTitle; before either call the
            // picker gets an empty list and the title is null.
            headerHolder.bindPicker(pickerItems, title);
        } else if (viewHolder instanceof AdsViewHolder) {
            final AdsViewHolder adsHolder = (AdsViewHolder) viewHolder;
            // nextInt needs a positive bound, so App.getAppAds() must hold at least one ad
            // whenever an ad row is bound.
            int pos = random.nextInt(App.getAppAds().size());
            final AppAds ad = App.getAppAds().get(pos);
            adsHolder.ads.setAppInfo(ad.getName(), ad.getIcon());
            // Both the ad's own action and a tap on the row take the ad entry out of items and
            // animate its removal.
            adsHolder.ads.setNisiAdsCallback(new NisiAdsView.NisiAdsCallback() {
                @Override
                public void onAdsAction() {
                    items.remove(adsHolder.getAdapterPosition());
                    notifyItemRemoved(adsHolder.getAdapterPosition());
                }
            });
            // The holder is stored as the view's tag so the click handler can get the row's
            // current position from the clicked view.
            adsHolder.itemView.setTag(adsHolder);
            adsHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AdsViewHolder adsViewHolder = (AdsViewHolder) view.getTag();
                    items.remove(adsViewHolder.getAdapterPosition());
                    notifyItemRemoved(adsViewHolder.getAdapterPosition());
                    Utils.rateApp(context, ad.getPackage());
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {

        // The entry is read before the header check; this works because index 0 holds the
        // placeholder, so every position below getItemCount has an entry.
        DishWithInfo dishWithInfo = items.get(position);
        if (position == 0) {
            return TYPE_HEADER;
        } else {
            // Example: in grid mode an entry with ad info at position 3 gets TYPE_GRID_ADS (4),
            // while a plain dish there gets MODE_GRID (1).
            if (dishWithInfo.getInfoAds() != null && displayMode == MODE_LIST) {
                return TYPE_LIST_ADS;
            } else if (dishWithInfo.getInfoAds() != null && displayMode == MODE_GRID) {
                return TYPE_GRID_ADS;
            } else {
                return displayMode;
            }
        }
    }

    public int getDisplayMode() {
        return displayMode;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface FoodListListener {
        void onFoodClicked(DishWithInfo dish, int position);

        void onSearchClicked();

        void onCollectionClicked();
    }


    public class FoodViewHolder extends RecyclerView.ViewHolder {

        private final ImageView favoriteIcon;
        private TextView materialView, titleView, levelView, timeView, extraInfoView;
        private SimpleDraweeView foodImage;
        private Group handleGroup;

        public FoodViewHolder(View itemView) {
            super(itemView);
            foodImage = itemView.findViewById(R.id.ivFood);
            titleView = itemView.findViewById(R.id.tvTitleFood);
            materialView = itemView.findViewById(R.id.tvMainMaterial);
            levelView = itemView.findViewById(R.id.tvLevel);
            timeView = itemView.findViewById(R.id.tvTime);
            extraInfoView = itemView.findViewById(R.id.textView);
            handleGroup = itemView.findViewById(R.id.gpHandle);
            favoriteIcon = itemView.findViewById(R.id.ivFavorite);
        }

        public void bind(DishWithInfo dish, int mode) {

            // The primary ingredient is wrapped in a green font tag, inserted into a localized
            // format string and parsed as HTML so it renders colored.
            materialView.setText(Html.fromHtml(context.getString(R.string.list_food_main_material, "<font style='bold' color='#27AE60'>" + dish.getMaterialPrimary() + "</font>")));
            ImageLoader.loadImageList(foodImage, dish.getDishID(), dish.getThumbnail());
            titleView.setText(dish.getName());

            // The state is also stored as the icon's tag below, so the click handler can pass it
            // to the favorite dialog without another cache lookup.
            boolean isFavorite = FavoriteCache.getInstance().isFavoriteDish(dish.getDishID());
            if (isFavorite) {
                favoriteIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_item_favorite_small_selected));
            } else {
                favoriteIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_item_favorite_small));
            }
            favoriteIcon.setTag(isFavorite);
            // Level 1 shows as easy and 2 as medium; every other value, 0 included, shows as
            // difficult.
            int level = dish.getLevel();
            if (level == 1) {
                levelView.setText(context.getResources().getString(R.string.detail_recipes_easy));
            } else if (level == 2) {
                levelView.setText(context.getResources().getString(R.string.detail_recipes_medium));
            } else {
                levelView.setText(context.getResources().getString(R.string.detail_recipes_difficult));
            }
            // Time is stored in seconds
            timeView.setText(dish.getTime() / 60 + " " + context.getResources().getString(R.string.list_food_minute));
            // Only layouts that contain the extra info view run this block; the group shows only
            // for a positive value, so 12 displays "12" and 0 hides it.
            if (extraInfoView != null) {
                if (dish.getIntInfoValue() > 0) {
                    handleGroup.setVisibility(View.VISIBLE);
                    extraInfoView.setText(String.valueOf(dish.getIntInfoValue()));
                } else {
                    handleGroup.setVisibility(View.GONE);
                }
            }
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder implements FeaturePagerAdapter.OnFeatureClickListener {
        private TextView titleView, searchButton, collectionButton;
        private DiscreteScrollView picker;
        private FeaturePagerAdapter pickerAdapter;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tvFilterTitle);
            searchButton = itemView.findViewById(R.id.btnSearch);
            picker = itemView.findViewById(R.id.picker);
            collectionButton = itemView.findViewById(R.id.btnCollection);
            // The header acts as the picker's click listener and forwards picked dishes through
            // onFeatureClick.
            pickerAdapter = new FeaturePagerAdapter(context, this);
            picker.setAdapter(pickerAdapter);
            // The centered picker card keeps full size, and cards moving away from the center
            // shrink toward 85%, scaling around their own center.
            picker.setItemTransformer(new ScaleTransformer.Builder()
                    .setMaxScale(1f)
                    .setMinScale(0.85f)
                    .setPivotX(Pivot.X.CENTER)
                    .setPivotY(Pivot.Y.CENTER)
                    .build());
        }

        public void bindPicker(List<DishWithInfo> data, String title) {
            this.pickerAdapter.setDishes(data);
            this.titleView.setText(title);
        }

        @Override
        public void onFeatureClick(DishWithInfo dish) {
            // The position passed is the header's own adapter position, not an index of the picked
            // dish in items.
            listener.onFoodClicked(dish, getAdapterPosition());
        }
    }

    public class AdsViewHolder extends RecyclerView.ViewHolder {

        /**
         * Filled in onBindViewHolder with the chosen app's name and icon.
         */
        NisiAdsView ads;


        public AdsViewHolder(View itemView) {
            super(itemView);
            ads = itemView.findViewById(R.id.nisiAds);
        }
    }
}
