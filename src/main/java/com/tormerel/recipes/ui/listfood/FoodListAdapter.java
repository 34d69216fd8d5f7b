/*
 * Shows a list of DishWithInfo rows in a RecyclerView, using one of five row layouts picked by a
 * single adapter-wide mode. getItemViewType returns that mode for every position, so
 * onCreateViewHolder inflates one layout and holder class, and onBindViewHolder dispatches on the
 * holder class. Each holder fills the shared fields (image, name, main material, level, time), and
 * a row tap goes to OnItemClickListener. Progress, favorite and history rows also have a remove
 * button. It asks for confirmation, deletes the dish from the matching singleton cache, drops it
 * from the shared dishes list, refreshes the whole list and calls the optional listener.
 */
package com.tormerel.recipes.ui.listfood;

import android.content.Context;
import android.content.DialogInterface;
import android.support.constraint.Group;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tormerel.recipes.R;
import com.tormerel.recipes.common.ImageLoader;
import com.tormerel.recipes.history.FavoriteCache;
import com.tormerel.recipes.history.HistoryCache;
import com.tormerel.recipes.history.ProgressCache;
import com.tormerel.recipes.model.DishWithInfo;
import com.tormerel.recipes.model.ProgressDishStatus;

import java.util.ArrayList;
import java.util.List;

public class FoodListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Mode values compared with == in onCreateViewHolder; any value not listed here falls back to
     * the plain list layout.
     */
    public static int TYPE_LIST = 0;
    public static int TYPE_GRID = 1;
    public static int TYPE_PROGRESS = 2;
    public static int TYPE_FAVORITE = 3;
    public static int TYPE_HISTORY = 4;

    /**
     * One mode for all rows at once, returned by getItemViewType for every position; starts as the
     * list layout.
     */
    private int viewType = TYPE_LIST;
    /**
     * Source of strings, drawables, toasts and the confirmation dialogs built by the holders and
     * by onBindViewHolder.
     */
    private Context context;
    private OnItemClickListener itemClickListener;
    private List<DishWithInfo> dishes;
    private ProgressListener progressListener;
    private FavoriteListener favoriteListener;
    private HistoryListener historyListener;

    /**
     * Starts with an empty list, so getItemCount is 0 until setDishes is called.
     */
    public FoodListAdapter(Context context, OnItemClickListener itemClickListener) {
        this.context = context;
        this.itemClickListener = itemClickListener;
        this.dishes = new ArrayList<>();
    }

    /**
     * Because getItemViewType reports the new mode, the refresh makes RecyclerView create holders
     * of the matching class and layout for every row.
     */
    public void setViewType(int type) {
        viewType = type;
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy; changes made through it are not announced to the
     * RecyclerView.
     */
    public List<DishWithInfo> getDishes() {
        return dishes;
    }

    /**
     * Changes the mode without a refresh, so rows already shown keep their old layout until
     * something else calls a notify method, such as setDishes.
     */
    public void setViewTypeSilently(int type){
        viewType = type;
    }

    /**
     * Keeps the caller's list itself, so later clearDishes and removals also change that list; it
     * must not be null because getItemCount calls size on it.
     */
    public void setDishes(List<DishWithInfo> dishWithInfos) {
        dishes = dishWithInfos;
        notifyDataSetChanged();
    }

    /**
     * Empties the current list in place rather than replacing it, and does not call any onEmpty
     * listener.
     */
    public void clearDishes() {
        dishes.clear();
        notifyDataSetChanged();
    }

    public void setHistoryListener(HistoryListener historyListener) {
        this.historyListener = historyListener;
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    /**
     * Matches by dish ID rather than by object, and removes only the first match. For IDs [A, B,
     * C], removing B finds it at position 1 and removes index 1. Returning at once after the
     * removal keeps the loop from continuing over a list it just changed. If no ID matches,
     * nothing happens. The given dish's ID must not be null, since equals is called on it.
     */
    public void removeDish(DishWithInfo dish) {
        int position = 0;
        for (DishWithInfo item : dishes) {
            if (dish.getDishID().equals(item.getDishID())) {
                dishes.remove(position);
                notifyDataSetChanged();
                return;
            }
            position++;
        }
    }

    public void setFavoriteListener(FavoriteListener listener) {
        this.favoriteListener = listener;
    }

    /**
     * Serves both the list and the grid mode; infoText and handleGroup may be missing from one of
     * those layouts, hence the null check in bind.
     */
    public class DishViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView image;
        private TextView title;
        private TextView mainMaterial;
        private TextView level;
        private TextView time;
        private final TextView infoText;
        private Group handleGroup;

        public DishViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.ivFood);
            title = view.findViewById(R.id.tvTitleFood);
            mainMaterial = view.findViewById(R.id.tvMainMaterial);
            level = view.findViewById(R.id.tvLevel);
            time = view.findViewById(R.id.tvTime);
            infoText = view.findViewById(R.id.textView);
            handleGroup =  view.findViewById(R.id.gpHandle);
        }

        /**
         * The main material is wrapped in an HTML font tag, passed into a string resource and
         * rendered with Html.fromHtml. Level 1 maps to easy, 2 to medium, and any other value,
         * including 0, to difficult. Time is divided by 60 with integer division, so 150 shows as
         * 2 followed by the minute label.
         */
        public void bind(DishWithInfo dish) {
            mainMaterial.setText(Html.fromHtml(context.getString(R.string.list_food_main_material, "<font style='bold' color='#27AE60'>"
                    + dish.getMaterialPrimary() + "</font>")));
            ImageLoader.loadImageList(image, dish.getDishID(), dish.getThumbnail());
            title.setText(dish.getName());
            int level = dish.getLevel();
            if (level == 1) {
                this.level.setText(context.getResources().getString(R.string.detail_recipes_easy));
            } else if (level == 2) {
                this.level.setText(context.getResources().getString(R.string.detail_recipes_medium));
            } else {
                this.level.setText(context.getResources().getString(R.string.detail_recipes_difficult));
            }
            time.setText(dish.getTime() / 60 + " " + context.getResources().getString(R.string.list_food_minute));

            // Skipped when the inflated layout has no R.id.textView. Both branches set visibility,
            // so a recycled row never keeps the visible state of a dish shown before it. The count
            // and its group appear only for a positive value; 0 or less hides the whole group.
            if (infoText != null) {
                if (dish.getIntInfoValue() > 0) {
                    handleGroup.setVisibility(View.VISIBLE);
                    infoText.setText(String.valueOf(dish.getIntInfoValue()));
                } else {
                    handleGroup.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * The progress status texts and the remove button's listener are set in onBindViewHolder, not
     * in bind, so this holder is only fully set up after both have run.
     */
    public class ProgressViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView image;
        private TextView title;
        private TextView mainMaterial;
        private TextView level;
        private TextView time;
        private ImageView progressImage;
        private TextView progressText;
        private TextView progressNavText;
        private ImageView removeButton;
        private TextView infoText;

        public ProgressViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.ivFood);
            title = view.findViewById(R.id.tvTitleFood);
            mainMaterial = view.findViewById(R.id.tvMainMaterial);
            level = view.findViewById(R.id.tvLevel);
            time = view.findViewById(R.id.tvTime);
            progressImage = view.findViewById(R.id.ivProgress);
            progressText = view.findViewById(R.id.tvProgress);
            progressNavText = view.findViewById(R.id.tvProgressNav);
            removeButton = view.findViewById(R.id.btnProgressRemove);
            infoText = view.findViewById(R.id.textView);
        }

        public void bind(DishWithInfo dish) {
            mainMaterial.setText(Html.fromHtml(context.getString(R.string.list_food_main_material, "<font style='bold' color='#27AE60'>"
                    + dish.getMaterialPrimary() + "</font>")));
            ImageLoader.loadImageList(image, dish.getDishID(), dish.getThumbnail());
            title.setText(dish.getName());
            int level = dish.getLevel();
            if (level == 1) {
                this.level.setText(context.getResources().getString(R.string.detail_recipes_easy));
            } else if (level == 2) {
                this.level.setText(context.getResources().getString(R.string.detail_recipes_medium));
            } else {
                this.level.setText(context.getResources().getString(R.string.detail_recipes_difficult));
            }
            time.setText(dish.getTime() / 60 + " " + context.getResources().getString(R.string.list_food_minute));

            // No null check here, so the progress layout must contain R.id.textView. Unlike the
            // other holders, a value of 0 is shown as 0 rather than hidden.
            infoText.setText(String.valueOf(dish.getIntInfoValue()));
        }
    }

    public class FavoriteViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView image;
        private TextView title;
        private TextView mainMaterial;
        private TextView level;
        private TextView time;
        private ImageView favoriteButton;
        private TextView infoText;
        private Group handleGroup;
        /**
         * Holds the most recently built confirmation dialog; each tap on the favorite icon
         * replaces it.
         */
        MaterialDialog confirmDialog;

        public FavoriteViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.ivFood);
            title = view.findViewById(R.id.tvTitleFood);
            mainMaterial = view.findViewById(R.id.tvMainMaterial);
            level = view.findViewById(R.id.tvLevel);
            time = view.findViewById(R.id.tvTime);
            favoriteButton = view.findViewById(R.id.ivFavorite);
            infoText = view.findViewById(R.id.textView);
            handleGroup =  view.findViewById(R.id.gpHandle);
        }

        public void bind(final DishWithInfo dish) {
            mainMaterial.setText(Html.fromHtml(context.getString(R.string.list_food_main_material, "<font style='bold' color='#27AE60'>"
                    + dish.getMaterialPrimary() + "</font>")));
            ImageLoader.loadImageList(image, dish.getDishID(), dish.getThumbnail());
            title.setText(dish.getName());
            int level = dish.getLevel();
            if (level == 1) {
                this.level.setText(context.getResources().getString(R.string.detail_recipes_easy));
            } else if (level == 2) {
                this.level.setText(context.getResources().getString(R.string.detail_recipes_medium));
            } else {
                this.level.setText(context.getResources().getString(R.string.detail_recipes_difficult));
            }
            time.setText(dish.getTime() / 60 + " " + context.getResources().getString(R.string.list_food_minute));

            // Favorite state is read from FavoriteCache at bind time. Both branches set the
            // drawable, so a recycled row shows the state of the dish now bound.
            boolean favorite = FavoriteCache.getInstance().isFavoriteDish(dish.getDishID());
            if (favorite) {
                favoriteButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_item_favorite_small_selected));
            } else {
                favoriteButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_item_favorite_small));

            }
            // Every tap opens the removal confirmation; only the positive button acts, and the
            // negative button just closes the dialog.
            favoriteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    confirmDialog = new MaterialDialog.Builder(context)
                            .title(R.string.confirm_remove_favorite)
                            .positiveText(R.string.agree)
                            .negativeText(R.string.disagree)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    // Steps run in this order: delete from FavoriteCache, show a
                                    // toast, remove the dish from the list with
                                    // List.remove(Object), which matches by equals, and refresh
                                    // everything. Then onRemoved is called, and onEmpty follows
                                    // only when this removal left the list with no items. Both
                                    // listener calls are skipped while no FavoriteListener is set.
                                    FavoriteCache.getInstance().removeFavoriteDish(dish.getDishID());
                                    Toast.makeText(context, context.getResources().getString(R.string.remove_favorite), Toast.LENGTH_SHORT).show();
                                    dishes.remove(dish);
                                    notifyDataSetChanged();
                                    if (favoriteListener != null) {
                                        favoriteListener.onRemoved(dish);
                                    }
                                    if (dishes.size() == 0 && favoriteListener != null) {
                                        favoriteListener.onEmpty();
                                    }
                                }
                            })
                            .show();
                }
            });

            if (infoText != null) {
                if (dish.getIntInfoValue() > 0) {
                    handleGroup.setVisibility(View.VISIBLE);
                    infoText.setText(String.valueOf(dish.getIntInfoValue()));
                } else {
                    handleGroup.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Holds a history row; its remove button deletes the dish from HistoryCache after
     * confirmation.
     */
    public class HistoryViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView image;
        private TextView title;
        private TextView mainMaterial;
        private TextView level;
        private TextView time;
        private ImageView removeButton;
        private TextView infoText;
        private Group handleGroup;

        public HistoryViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.ivFood);
            title = view.findViewById(R.id.tvTitleFood);
            mainMaterial = view.findViewById(R.id.tvMainMaterial);
            level = view.findViewById(R.id.tvLevel);
            time = view.findViewById(R.id.tvTime);
            removeButton = view.findViewById(R.id.ivRemoveHistory);
            infoText = view.findViewById(R.id.textView);
            handleGroup =  view.findViewById(R.id.gpHandle);
        }

        public void bind(final DishWithInfo dish) {
            mainMaterial.setText(Html.fromHtml(context.getString(R.string.list_food_main_material, "<font style='bold' color='#27AE60'>"
                    + dish.getMaterialPrimary() + "</font>")));
            ImageLoader.loadImageList(image, dish.getDishID(), dish.getThumbnail());
            title.setText(dish.getName());
            int level = dish.getLevel();
            if (level == 1) {
                this.level.setText(context.getResources().getString(R.string.detail_recipes_easy));
            } else if (level == 2) {
                this.level.setText(context.getResources().getString(R.string.detail_recipes_medium));
            } else {
                this.level.setText(context.getResources().getString(R.string.detail_recipes_difficult));
            }
            time.setText(dish.getTime() / 60 + " " + context.getResources().getString(R.string.list_food_minute));

            // The positive button removes the dish; the neutral button only dismisses the dialog.
            removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new AlertDialog.Builder(context)
                            .setMessage(R.string.history_dialog_msg_comfirm)
                            .setPositiveButton(R.string.progress_dialog_yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    // Unlike the favorite path, no per-item callback is made.
                                    // HistoryListener hears only onEmpty, and only when this
                                    // removal empties the list.
                                    HistoryCache.getInstance().removeHistory(dish.getDishID());
                                    Toast.makeText(context, context.getResources().getString(R.string.remove_history), Toast.LENGTH_SHORT).show();
                                    dishes.remove(dish);
                                    notifyDataSetChanged();
                                    if (dishes.size() == 0 && historyListener != null) {
                                        historyListener.onEmpty();
                                    }
                                }
                            }).setNeutralButton(R.string.progress_dialog_no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    }).show();
                }
            });

            if (infoText != null) {
                if (dish.getIntInfoValue() > 0) {
                    handleGroup.setVisibility(View.VISIBLE);
                    infoText.setText(String.valueOf(dish.getIntInfoValue()));
                } else {
                    handleGroup.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * The viewType argument here is what getItemViewType returned, which is always the adapter
     * mode. List and grid share DishViewHolder but inflate different layouts. The parameter hides
     * the field of the same name.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        if (viewType == TYPE_LIST) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_list_food_listview, parent, false);
            return new DishViewHolder(view);
        } else if (viewType == TYPE_GRID) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_list_food_gridview, parent, false);
            return new DishViewHolder(view);
        } else if (viewType == TYPE_PROGRESS) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_list_food_progress, parent, false);
            return new ProgressViewHolder(view);
        } else if (viewType == TYPE_FAVORITE) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_list_food_favorite, parent, false);
            return new FavoriteViewHolder(view);
        } else if (viewType == TYPE_HISTORY) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_list_food_history, parent, false);
            return new HistoryViewHolder(view);
        }
        // Reached for any mode outside the five constants; those rows get the plain list layout.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list_food_listview, parent, false);
        return new DishViewHolder(view);
    }

    /**
     * Every position reports the same type, so mixed layouts never appear in one list.
     */
    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    /**
     * The position captured by the click listeners is the one at bind time. Every removal path
     * calls notifyDataSetChanged, which rebinds rows, so the captured positions are refreshed. The
     * instanceof chain must cover each holder class created in onCreateViewHolder, or that row is
     * left unbound.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof DishViewHolder) {
            final DishViewHolder dishHolder = (DishViewHolder)holder;
            final DishWithInfo dish = dishes.get(position);
            dishHolder.bind(dish);
            dishHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Called without a null check, so the listener given to the constructor must
                    // not be null.
                    itemClickListener.onItemClick(dish, position);
                }
            });
            return;
        } else if (holder instanceof ProgressViewHolder) {
            final ProgressViewHolder progressHolder = (ProgressViewHolder)holder;
            final DishWithInfo dish = dishes.get(position);
            progressHolder.bind(dish);
            progressHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.onItemClick(dish, position);
                }
            });
            // Progress removal goes through removeDish, which matches by dish ID, and not through
            // List.remove(Object) as the favorite and history paths do. onProgressCleared is
            // called after each removal, whether or not the list is now empty.
            progressHolder.removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new AlertDialog.Builder(context)
                            .setMessage(R.string.progress_dialog_msg_comfirm)
                            .setPositiveButton(R.string.progress_dialog_yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    ProgressCache.getInstance().removeProgress(dish.getDishID());
                                    removeDish(dish);
                                    if (progressListener != null) {
                                        progressListener.onProgressCleared();
                                    }
                                }
                            }).setNeutralButton(R.string.progress_dialog_no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    }).show();
                }
            });

            // The status comes from ProgressCache for this dish ID. Only MARKET and HANDLE set the
            // two status texts; any other status leaves both texts as they were.
            int status = ProgressCache.getInstance().getStatus(dish.getDishID());
            if (status == ProgressDishStatus.MARKET.getValue()) {
                progressHolder.progressText.setText(R.string.progress_shopping);
                progressHolder.progressNavText.setText(R.string.detail_dish_continue_shopping);
            } else if (status == ProgressDishStatus.HANDLE.getValue()){
                progressHolder.progressText.setText(R.string.progress_handle);
                progressHolder.progressNavText.setText(R.string.detail_dish_continue_handle);
            }
            return;
        } else if (holder instanceof FavoriteViewHolder) {
            final FavoriteViewHolder favoriteHolder = (FavoriteViewHolder)holder;
            final DishWithInfo dish = dishes.get(position);
            favoriteHolder.bind(dish);
            favoriteHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.onItemClick(dish, position);
                }
            });
            return;
        } else if (holder instanceof HistoryViewHolder) {
            final HistoryViewHolder historyHolder = (HistoryViewHolder)holder;
            final DishWithInfo dish = dishes.get(position);
            historyHolder.bind(dish);
            historyHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.onItemClick(dish, position);
                }
            });
            return;
        }
    }

    /**
     * Count of the current dishes list; it changes right after setDishes, clearDishes or any
     * removal, each of which also calls notifyDataSetChanged.
     */
    @Override
    public int getItemCount() {
        return dishes.size();
    }

    /**
     * Receives the tapped dish and its position as captured at bind time.
     */
    public interface OnItemClickListener {
        void onItemClick(DishWithInfo dishWithInfo, int position);
    }

    /**
     * Called after one progress entry is deleted from ProgressCache and from the list.
     */
    public interface ProgressListener {
        void onProgressCleared();
    }

    /**
     * onRemoved fires for each confirmed removal; onEmpty fires after it only when that removal
     * left no dishes.
     */
    public interface FavoriteListener {
        void onRemoved(DishWithInfo dish);
        void onEmpty();
    }

    /**
     * Fires only when a confirmed history removal leaves the list with no items.
     */
    public interface HistoryListener {
        void onEmpty();
    }
}
