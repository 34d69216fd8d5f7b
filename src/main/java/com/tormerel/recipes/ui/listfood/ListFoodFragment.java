/*
 * Builds the recipe list tab from the dishes held in App: a header with the featured picker, then
 * dishes and ads, in a RecyclerView whose GridLayoutManager has one or two columns. onViewCreated
 * sets up the adapter and layout, then updateViewType and showDishes read the stored choices from
 * CacheBase. showDishes picks the order, and setDishes pushes the rows together with the ten most
 * viewed dishes as featured picks. The fragment stays on EventBus from onCreate to onDestroy. A
 * sync event starts SplashActivity with request 15, and its OK result lists the dishes again. Taps
 * go through openDish, which other screens also call.
 */
package com.tormerel.recipes.ui.listfood;

import app.persistence.GsonHelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tormerel.recipes.App;
import com.tormerel.recipes.R;
import com.tormerel.recipes.common.CacheBase;
import com.tormerel.recipes.common.DishWithInfoHelper;
import com.tormerel.recipes.db.DishInfoDB;
import com.tormerel.recipes.history.HistoryCache;
import com.tormerel.recipes.model.DishWithInfo;
import com.tormerel.recipes.model.event.EventSync;
import com.tormerel.recipes.ui.SplashActivity;
import com.tormerel.recipes.ui.detail.DetailRecipesDishActivity;
import com.tormerel.recipes.ui.setting.favorite.FavoriteActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Recipe list tab. Shows the dishes that SplashActivity stored in App, newest first or most viewed
 * first ("view_list_news"), as a list or a grid ("view_type_list_dish"), under a header with the
 * featured-dish picker.
 */
public class ListFoodFragment extends Fragment implements FoodListAdapter2.FoodListListener {
    /**
     * Upper bound on the featured picks: with 25 dishes only the 10 most viewed are kept, with 6
     * dishes all six are kept.
     */
    private static final int FEATURE_COUNT = 10;

    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private FoodListAdapter2 adapter;
    /**
     * Set only when the host activity implements OnListFoodActionListener; otherwise it stays null
     * and drawer requests are dropped.
     */
    private OnListFoodActionListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnListFoodActionListener) {
            listener = (OnListFoodActionListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and released in onDestroy, so sync events still arrive while the view is
        // gone; onSync starts an activity and touches no view.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list_food, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.rcvListFood);
        adapter = new FoodListAdapter2(getContext(), this);
        // Two columns to begin with; updateViewType sets the count from the stored setting right
        // after.
        layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The header spans the whole row; dishes and ads take one cell.
                if (adapter.getItemViewType(position) == FoodListAdapter2.TYPE_HEADER) {
                    // Uses the current span count, so the header fills the row in both list mode
                    // (1) and grid mode (2).
                    return layoutManager.getSpanCount();
                }
                return 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // The mode is applied before the rows are set, so the first display already uses the
        // stored list or grid choice.
        updateViewType();
        showDishes();
    }

    /**
     * Applies the stored list or grid choice.
     */
    public void updateViewType() {
        // A null adapter means the view does not exist yet, and the call does nothing; the show
        // methods use the same guard.
        if (adapter == null) return;
        boolean isListDish = CacheBase.getInstance().getBoolean("view_type_list_dish", false);
        if (isListDish) {
            layoutManager.setSpanCount(1);
            adapter.setDisplayMode(FoodListAdapter2.MODE_LIST);
        } else {
            layoutManager.setSpanCount(2);
            adapter.setDisplayMode(FoodListAdapter2.MODE_GRID);
        }
    }

    private void showDishes() {
        // Defaults to true, so without a stored choice the newest order is shown.
        if (CacheBase.getInstance().getBoolean("view_list_news", true)) {
            showNewDishes();
        } else {
            showHotDishes();
        }
    }

    /**
     * Dishes in the order they were loaded: newest ModifiedDate first.
     */
    public void showNewDishes() {
        if (adapter == null) return;
        // A copy, so the adapter rows do not share the list object held by App.
        List<DishWithInfo> dishes = new ArrayList<>(App.getDishCache());
        setDishes(dishes);
    }

    /**
     * Most viewed dishes first; equal counts keep the newest first.
     */
    public void showHotDishes() {
        if (adapter == null) return;
        setDishes(sortByViews(App.getDishCache()));
    }

    private void setDishes(List<DishWithInfo> dishes) {
        // The featured picks always come from the view order, whichever order the rows below use.
        List<DishWithInfo> features = sortByViews(App.getDishCache());
        if (features.size() > FEATURE_COUNT) {
            // Copies the sublist so the picks do not keep a view into the sorted list.
            features = new ArrayList<>(features.subList(0, FEATURE_COUNT));
        }
        // DishWithInfoHelper mixes ads into the dish rows before they reach the adapter.
        adapter.setItems(DishWithInfoHelper.getDishWithInfoWithAds(getContext(), dishes));
        adapter.setPickerDishes(features, getString(R.string.list_food_feature_title));
        // Jumps back to the top so a new order starts from its first row.
        recyclerView.scrollToPosition(0);
    }

    private List<DishWithInfo> sortByViews(List<DishWithInfo> source) {
        // Sorts a copy; the source list keeps its order.
        List<DishWithInfo> dishes = new ArrayList<>(source);
        Collections.sort(dishes, new Comparator<DishWithInfo>() {
            @Override
            public int compare(DishWithInfo first, DishWithInfo second) {
                // Descending by getIntInfoValue: counts 3, 9, 5 come out as 9, 5, 3.
                // Collections.sort is stable, so equal counts keep the source order.
                return second.getIntInfoValue() - first.getIntInfoValue();
            }
        });
        return dishes;
    }

    @Override
    public void onFoodClicked(DishWithInfo dish, int position) {
        // The position is not needed; openDish works from the dish alone.
        openDish(this, dish);
    }

    /**
     * A tapped dish: recorded in history, its view counted, and its detail opened.
     */
    public static void openDish(Fragment fragment, DishWithInfo dish) {
        HistoryCache.getInstance().addHistory(dish.getDishID());
        // A final copy of the id so the Runnable can capture it.
        final String dishId = dish.getDishID();
        // The view is counted in the database and uploaded, both away from the main thread.
        Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                DishInfoDB.getInstance().insertViewForDish(dishId);
            }
        });
        // The detail screen receives the dish as Gson JSON, along with the dish object's current
        // getIntInfoValue.
        DetailRecipesDishActivity.startFromFragment(fragment, GsonHelper.createGson().toJson(dish), dish.getIntInfoValue());
    }

    @Override
    public void onSearchClicked() {
        if (listener != null) {
            // The search tap asks the host to open its drawer.
            listener.onOpenDrawer();
        }
    }

    @Override
    public void onCollectionClicked() {
        startActivity(new Intent(getContext(), FavoriteActivity.class));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Favourites may have changed on another tab; the hearts are read again on bind.
        if (!hidden && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 291: the detail screen changed the dish's favourite state.
        if (requestCode == 291 && resultCode == Activity.RESULT_OK && adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // 15 is the request code used in onSync. An OK result means SplashActivity has reloaded
        // the dishes, so the list is rebuilt in the stored order.
        if (requestCode == 15 && resultCode == Activity.RESULT_OK) {
            showDishes();
        }
    }

    /**
     * After a sync SplashActivity loads the dishes from the database into App again; its result
     * shows them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSync(EventSync eventSync) {
        // Request code 15 is matched in onActivityResult.
        startActivityForResult(new Intent(getContext(), SplashActivity.class), 15);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the fragment gets no events after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    public interface OnListFoodActionListener {
        void onOpenDrawer();
    }
}
