/*
 * Lists the dishes whose ids ProgressCache reports as progressing, matched against the dishes
 * loaded in App, in a FoodListAdapter set to the progress row type. refresh runs when the view is
 * created and each time the tab is shown again, and it also toggles the empty text. The adapter
 * calls back for taps, which open the detail screen, and for a cleared progress, which shows the
 * empty text once no rows remain and tells the host through ProgressListener.
 */
package com.tormerel.recipes.ui.progress;

import app.persistence.GsonHelper;

import android.content.Context;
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
import com.tormerel.recipes.history.ProgressCache;
import com.tormerel.recipes.model.DishWithInfo;
import com.tormerel.recipes.ui.detail.DetailRecipesDishActivity;
import com.tormerel.recipes.ui.listfood.FoodListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Progress tab: the dishes being shopped for or cooked, newest first, with their status. A removal
 * is reported to the host so its tab badge follows.
 */
public class ProgressFragment extends Fragment implements FoodListAdapter.OnItemClickListener,
        FoodListAdapter.ProgressListener {
    private RecyclerView recyclerView;
    private View emptyView;
    private FoodListAdapter adapter;
    /**
     * Set only when the host implements ProgressListener; otherwise it stays null and changes are
     * not reported.
     */
    private ProgressListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ProgressListener) {
            listener = (ProgressListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_progress, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.rcvProgress);
        emptyView = view.findViewById(R.id.tvNoProgress);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
        adapter = new FoodListAdapter(getContext(), this);
        adapter.setViewType(FoodListAdapter.TYPE_PROGRESS);
        adapter.setProgressListener(this);
        recyclerView.setAdapter(adapter);
        refresh();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refresh();
        }
    }

    /**
     * Reads the progressing ids again and shows their dishes from the loaded dish list.
     */
    public void refresh() {
        if (adapter == null) return;
        List<DishWithInfo> dishes = new ArrayList<>();
        // Keeps the order of getProgressingIds and skips ids with no loaded dish: three ids, one
        // of them not loaded, give two rows.
        for (String id : ProgressCache.getInstance().getProgressingIds()) {
            for (DishWithInfo dish : App.getDishCache()) {
                // Matches ignoring case, and break keeps the first match only.
                if (id.equalsIgnoreCase(dish.getDishID())) {
                    dishes.add(dish);
                    break;
                }
            }
        }
        adapter.setDishes(dishes);
        // The empty text is visible only when nothing matched.
        emptyView.setVisibility(dishes.size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(DishWithInfo dish, int position) {
        DetailRecipesDishActivity.startFromFragment(this, GsonHelper.createGson().toJson(dish), dish.getIntInfoValue());
    }

    @Override
    public void onProgressCleared() {
        // Reads the adapter's current row count. The empty text is shown once none are left, and
        // this method never hides it.
        if (adapter.getItemCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        }
        if (listener != null) {
            // The host is told on every clear, even when rows remain.
            listener.onProgressChanged();
        }
    }

    public interface ProgressListener {
        void onProgressChanged();
    }
}
