/*
 * Builds the favourite list from FavoriteCache's valid entries, matched to the dishes loaded in
 * App by id ignoring case, in a FoodListAdapter with the favourite row type. loadFavorites runs
 * when the view is created, on every resume and whenever the fragment is shown again, rebuilding
 * from the cache each time. The adapter reports taps, which open the detail screen, and removals;
 * only onEmpty changes the screen, by showing the empty text.
 */
package com.tormerel.recipes.ui.setting.favorite;

import app.persistence.GsonHelper;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tormerel.recipes.App;
import com.tormerel.recipes.R;
import com.tormerel.recipes.history.FavoriteCache;
import com.tormerel.recipes.model.DishWithInfo;
import com.tormerel.recipes.model.FavoriteCached;
import com.tormerel.recipes.ui.detail.DetailRecipesDishActivity;
import com.tormerel.recipes.ui.listfood.FoodListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The favourite dishes of every collection, once each, in the order they were saved. Used by the
 * collection tab and by FavoriteActivity.
 */
public class FavoriteFragment extends Fragment implements FoodListAdapter.OnItemClickListener,
        FoodListAdapter.FavoriteListener {
    private RecyclerView recyclerView;
    private View emptyView;
    private FoodListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_favorite, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.rcvFavorite);
        emptyView = view.findViewById(R.id.tvNoFavorite);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
        adapter = new FoodListAdapter(getContext(), this);
        adapter.setViewType(FoodListAdapter.TYPE_FAVORITE);
        adapter.setFavoriteListener(this);
        recyclerView.setAdapter(adapter);
        loadFavorites();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadFavorites();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            loadFavorites();
        }
    }

    private void loadFavorites() {
        // Does nothing until the view and adapter exist.
        if (adapter == null) return;
        List<DishWithInfo> dishes = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        for (FavoriteCached favorite : FavoriteCache.getInstance().getValidFavorites()) {
            // A dish saved in several collections is listed once.
            if (ids.contains(favorite.getDishId().toLowerCase())) continue;
            ids.add(favorite.getDishId().toLowerCase());
            // A favourite with no loaded dish adds no row, but its id is still marked as seen.
            for (DishWithInfo dish : App.getDishCache()) {
                if (favorite.getDishId().equalsIgnoreCase(dish.getDishID())) {
                    dishes.add(dish);
                    break;
                }
            }
        }
        adapter.setDishes(dishes);
        // The empty text is visible only with zero rows.
        emptyView.setVisibility(dishes.size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(DishWithInfo dish, int position) {
        // Opens the detail screen as the other lists do, with the dish as Gson JSON and its
        // getIntInfoValue.
        DetailRecipesDishActivity.startFromFragment(this, GsonHelper.createGson().toJson(dish), dish.getIntInfoValue());
    }

    @Override
    public void onRemoved(DishWithInfo dish) {
        // The adapter has already dropped the row and the cache entry; the empty state follows
        // in onEmpty.
    }

    @Override
    public void onEmpty() {
        // Stays visible until the next loadFavorites sets it again from the row count.
        emptyView.setVisibility(View.VISIBLE);
    }
}
