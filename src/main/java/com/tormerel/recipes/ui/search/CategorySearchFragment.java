/*
 * Shows the category filters, the FilterDish rows with TYPE '1', as a two-column grid of
 * toggleable chips and reports each tap to the host activity. On view creation it loads the rows,
 * marks those found in the cached "category_selected" list as selected, then gives the list to
 * FilterDishAdapter with the ads row enabled. Taps go from the adapter to onItemClick, which tells
 * the host and flips the selection. EventFilter messages of type 1 from the bus clear a selection
 * by id. The host must implement CategoryListener.
 */
package com.tormerel.recipes.ui.search;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.persistence.GsonHelper;

import com.google.gson.reflect.TypeToken;
import com.tormerel.recipes.R;
import com.tormerel.recipes.common.CacheBase;
import com.tormerel.recipes.db.FilterDishDB;
import com.tormerel.recipes.model.FilterDish;
import com.tormerel.recipes.model.event.EventFilter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CategorySearchFragment extends Fragment implements FilterDishAdapter.OnItemClickListener {
  private RecyclerView recyclerView;
  private FilterDishAdapter adapter;
  private List<FilterDish> dishes;
  private CategoryListener listener;

  /**
   * Throws a RuntimeException at once when the host does not implement CategoryListener, because
   * onItemClick calls the listener without a null check.
   */
  @Override public void onAttach(Context context) {
    super.onAttach(context);
    if (context instanceof CategoryListener) {
      this.listener = (CategoryListener) context;
    } else {
      throw new RuntimeException("chưa impl ISearchCategoryFragment");
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Registering here pairs with the unregister in onDestroyView. EventBus throws if the same
    // subscriber is registered twice, so the two calls must stay matched.
    EventBus.getDefault().register(this);
    return inflater.inflate(R.layout.fragment_category, container, false);
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    recyclerView        = view.findViewById(R.id.rcvCategory);
    dishes              = new ArrayList<>();
    adapter             = new FilterDishAdapter(getContext(), this);
    try {
      // If the query fails, the error is printed and the grid shows only a possible ads row
      // instead of crashing the screen.
      dishes.addAll(FilterDishDB.getInstance().getAll("SELECT * FROM [FilterDish] WHERE TYPE = '1'"));
    } catch (Exception e) {
      e.printStackTrace();
    }
    // This must run before setDishes so the restored flags are already on the items when the
    // adapter first binds them.
    restoreSelection();
    // Passing true lets the adapter append the ads row with id "-1" to this same list.
    adapter.setDishes(dishes, true);
    GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
    layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
      @Override public int getSpanSize(int position) {
        // The ads row takes the full span count, so it sits alone on its row. With 2 spans it
        // returns 2 for that position and 1 for every chip.
        if (adapter.getDishes().get(position).getFilterDishID().equalsIgnoreCase("-1")) {
          return layoutManager.getSpanCount();
        }
        return 1;
      }
    });
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setAdapter(adapter);
  }

  /**
   * Restore selection item
   */
  void restoreSelection() {
    // Cached entries are matched to loaded rows by id, ignoring case. Rows with no match keep the
    // flag they were loaded with, and a null list leaves every row untouched.
    String json = CacheBase.getInstance().getString("category_selected");
    Type type = new TypeToken<List<FilterDish>>() {}.getType();
    List<FilterDish> list = GsonHelper.createGson().fromJson(json, type);
    if (list != null) {
      for (FilterDish obj : dishes) {
        for (FilterDish cat: list) {
          if (obj.getFilterDishID().equalsIgnoreCase(cat.getFilterDishID())) {
            obj.setSelect(true);
          }
        }
      }
    }
  }

  @Override public void onItemClick(FilterDish filterDish) {
    // The listener is called before the flag flips, so it sees the selection as it was before this
    // tap.
    listener.onCategoryPicked(filterDish);
    filterDish.setSelect(!filterDish.isSelect());
    adapter.notifyDataSetChanged();
  }

  /**
   * Subcribe EventBus
   * @param eventFilter event
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(EventFilter eventFilter){
    // Type 1 matches the TYPE value this fragment queries, so deselect events meant for the other
    // filter grids are ignored here.
    if (eventFilter.getType() == 1) {
      String idCategory = eventFilter.getIdFilter();
      adapter.deselectDish(idCategory);
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    EventBus.getDefault().unregister(this);
  }

  public interface CategoryListener {
    void onCategoryPicked(FilterDish filterDish);
  }
}
