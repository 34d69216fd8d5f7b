/*
 * Shows the cuisine filters, the FilterDish rows with TYPE '2', as a two-column grid of toggleable
 * chips and passes each tap to the host through CuisineListener. When the view is created it loads
 * the rows, restores selection from the cached "category_selected" list and hands them to
 * FilterDishAdapter without the ads row. The adapter calls onItemClick on a tap, which informs the
 * host and then toggles the chip. EventFilter messages of type 2 arriving on the main thread
 * deselect a chip by id. The bus registration made in onCreateView is released in onDestroyView.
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

public class CuisineSearchFragment extends Fragment implements FilterDishAdapter.OnItemClickListener {

  private RecyclerView recyclerView;
  private FilterDishAdapter adapter;
  private List<FilterDish> dishes;
  private CuisineListener listener;

  /**
   * onItemClick relies on a non-null listener, so a host that lacks CuisineListener is rejected
   * here with a RuntimeException.
   */
  @Override public void onAttach(Context context) {
    super.onAttach(context);
    if (context instanceof CuisineListener) {
      this.listener = (CuisineListener) context;
    } else {
      throw new RuntimeException("chưa impl ISearchCuisineFragment");
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // This is paired with the unregister in onDestroyView; a second register without it would make
    // EventBus throw.
    EventBus.getDefault().register(this);
    return inflater.inflate(R.layout.fragment_cuisine, container, false);
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    recyclerView       = view.findViewById(R.id.rcvCuisine);
    dishes              = new ArrayList<>();
    adapter            = new FilterDishAdapter(getContext(), this);
    // An exception from this query is not caught and propagates out of onViewCreated.
    dishes.addAll(FilterDishDB.getInstance().getAll("SELECT * FROM [FilterDish] WHERE TYPE = '2'"));
    // Runs before setDishes so restored selections are visible on the first bind.
    restoreSelection();
    // false keeps the adapter from appending the "-1" ads row. The span lookup below still handles
    // that id.
    adapter.setDishes(dishes, false);
    GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
    layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
      @Override public int getSpanSize(int position) {
        // An id of "-1" spans both columns and every other row spans one. For example, position 3
        // of a plain chip list returns 1.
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
    // This reads the same "category_selected" entry as the other filter grids and selects every
    // loaded row whose id matches an entry, ignoring case. A null list changes nothing.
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
    // The host is notified before the toggle, so it receives the dish with its previous select
    // flag.
    listener.onCuisinePicked(filterDish);
    filterDish.setSelect(!filterDish.isSelect());
    // A full refresh rebinds every chip so the toggled one picks up its new background and colour.
    adapter.notifyDataSetChanged();
  }

  /**
   * Subcribe EventBus
   * @param eventFilter event
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(EventFilter eventFilter){
    // Type 2 is the TYPE this fragment queries. Deselect events for category (1) or menu (0) are
    // left to their own fragments.
    if (eventFilter.getType() == 2) {
      String idCategory = eventFilter.getIdFilter();
      adapter.deselectDish(idCategory);
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    EventBus.getDefault().unregister(this);
  }

  public interface CuisineListener {
    void onCuisinePicked(FilterDish filterDish);
  }
}
