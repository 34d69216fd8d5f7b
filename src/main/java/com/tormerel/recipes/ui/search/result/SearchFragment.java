/*
 * Filters the dishes held in App by a keyword and a set of filter ids and lists the matches in a
 * FoodListAdapter. The keyword and ids come through setKeyword and setFilterIds, either called
 * directly or from the EventSearch and EventFilterDish subscribers, and every change runs search
 * over the whole cache again. search drops dishes that lack a selected filter, scores the rest by
 * where the keyword matches, sorts by that score and toggles the empty text. EventBus registration
 * and the view fields exist only between onCreateView and onDestroyView; outside that span search
 * does nothing.
 */
package com.tormerel.recipes.ui.search.result;

import app.persistence.TextNormalizer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tormerel.recipes.App;
import com.tormerel.recipes.R;
import com.tormerel.recipes.model.DishWithInfo;
import com.tormerel.recipes.model.event.EventFilterDish;
import com.tormerel.recipes.model.event.EventSearch;
import com.tormerel.recipes.ui.listfood.FoodListAdapter;
import com.tormerel.recipes.ui.listfood.ListFoodFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;


import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Results under the search tab: the cached dishes whose accent-free name or materials hold the
 * keyword and whose FilterIDs hold every selected filter id. Name matches come before material
 * matches.
 */
public class SearchFragment extends Fragment implements FoodListAdapter.OnItemClickListener {
    private RecyclerView recyclerView;
    private View emptyView;
    private FoodListAdapter adapter;
    /**
     * An empty keyword lets every dish pass the keyword test.
     */
    private String keyword = "";
    /**
     * A null or empty list means no filter is applied.
     */
    private List<String> filterIds = new ArrayList<>();

    public void setKeyword(String keyword) {
        this.keyword = keyword;
        // Before the view exists, search returns early; the value is kept and used when
        // onViewCreated runs search.
        search();
    }

    public void setFilterIds(List<String> filterIds) {
        this.filterIds = filterIds;
        search();
    }

    public void stopScrolling() {
        if (recyclerView != null) {
            recyclerView.stopScroll();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Paired with the unregister in onDestroyView: the keyword and chip events are followed
        // while the results are on screen.
        EventBus.getDefault().register(this);
        return inflater.inflate(R.layout.fragment_search_result, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.rcvSearchResult);
        emptyView = view.findViewById(R.id.tvNoResult);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new FoodListAdapter(getContext(), this);
        adapter.setViewType(FoodListAdapter.TYPE_LIST);
        recyclerView.setAdapter(adapter);
        search();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearchEvent(EventSearch eventSearch) {
        setKeyword(eventSearch.getName());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFilterEvent(EventFilterDish eventFilterDish) {
        setFilterIds(eventFilterDish.getListFilterDishID());
    }

    private void search() {
        if (adapter == null) return;
        String key = "";
        if (keyword != null) {
            // The keyword is trimmed, normalized and lowercased. The name is compared as it is
            // stored, while the materials are lowercased before comparing.
            key = TextNormalizer.normalize(keyword.trim()).toLowerCase();
        }
        List<DishWithInfo> result = new ArrayList<>();
        for (DishWithInfo dish : App.getDishCache()) {
            if (!hasFilters(dish)) continue;
            // An empty key keeps every dish that passed the filters, each with score 0.
            if (key.length() == 0) {
                // The score is written on the shared cached dish object, so it holds the result of
                // the latest search.
                dish.setRatioSearch(0);
            } else if (dish.getNameToSearch() != null && dish.getNameToSearch().contains(key)) {
                dish.setRatioSearch(2);
            } else if (dish.getMaterialToSearch() != null && dish.getMaterialToSearch().toLowerCase().contains(key)) {
                dish.setRatioSearch(1);
            } else {
                continue;
            }
            result.add(dish);
        }
        Collections.sort(result, new Comparator<DishWithInfo>() {
            @Override
            public int compare(DishWithInfo first, DishWithInfo second) {
                // Higher score first: name matches (2) before material matches (1). The sort is
                // stable, so scores 1, 2, 1 come out as 2, 1, 1 with the two 1s in cache order.
                return second.getRatioSearch() - first.getRatioSearch();
            }
        });
        adapter.setDishes(result);
        emptyView.setVisibility(result.size() == 0 ? View.VISIBLE : View.GONE);
    }

    private boolean hasFilters(DishWithInfo dish) {
        // No selected filters means every dish passes.
        if (filterIds == null || filterIds.size() == 0) return true;
        // A dish without FilterIDs fails whenever any filter is selected.
        if (dish.getFilterIDs() == null) return false;
        // For example, "3; 7;12" splits into "3", " 7" and "12", which are trimmed before
        // comparing. Selected ids [7, 12] pass; [7, 5] fail because 5 is missing.
        String[] ids = dish.getFilterIDs().split(";");
        for (String filterId : filterIds) {
            boolean found = false;
            for (String id : ids) {
                if (id.trim().equalsIgnoreCase(filterId)) {
                    found = true;
                    break;
                }
            }
            if (!found) return false;
        }
        return true;
    }

    @Override
    public void onItemClick(DishWithInfo dish, int position) {
        // Uses the list tab's openDish, so a tap here also records history and counts a view.
        ListFoodFragment.openDish(this, dish);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        recyclerView = null;
        // With the adapter nulled, any later setKeyword or event call to search does nothing.
        adapter = null;
    }
}
