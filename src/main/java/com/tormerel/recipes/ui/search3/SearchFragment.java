/*
 * Hosts a search box, a row of removable filter chips and a content area. The content area
 * switches between the tabbed filter header and the result list. The selected filter dishes live
 * in `selectedDishes` and in parallel chip views in `filterViews`, and each change is saved as
 * JSON under "category_selected" in CacheBase, so the selection survives a rebuild. `headerShown`
 * records which child fragment is showing, and the filter button, the Done button and the keyboard
 * action switch between the two. Typing and chip removal are sent to other screens as EventBus
 * events.
 */
package com.tormerel.recipes.ui.search3;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.persistence.GsonHelper;

import com.google.gson.reflect.TypeToken;
import com.tormerel.recipes.R;
import com.tormerel.recipes.common.CacheBase;
import com.tormerel.recipes.common.Utils;
import com.tormerel.recipes.model.FilterDish;
import com.tormerel.recipes.model.event.EventFilter;
import com.tormerel.recipes.model.event.EventFilterDish;
import com.tormerel.recipes.model.event.EventSearch;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends Fragment {
    private View clearButton;
    private ImageView filterButton;
    private EditText searchEdit;
    private LinearLayout filterLayout;
    private TextView categoryText;

    private List<View> filterViews;

    private FilterHeaderFragment headerFragment;

    private com.tormerel.recipes.ui.search.result.SearchFragment itemSearchFragment;
    private TextView doneButton;

    /**
     * Starts as true because onViewCreated shows the header first.
     */
    private boolean headerShown = true;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When this fragment is hidden, any result list still on screen is told to stop scrolling.
        // The fragment is found by the tag that showFragment used.
        if (hidden) {
            Fragment fragment = getChildFragmentManager().findFragmentByTag("ItemSearchFragment");
            if (fragment != null && (fragment instanceof com.tormerel.recipes.ui.search.result.SearchFragment)) {
                try {
                    ((com.tormerel.recipes.ui.search.result.SearchFragment) fragment).stopScrolling();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        filterLayout = view.findViewById(R.id.linearFilter);
        filterButton = view.findViewById(R.id.ivFilter);
        searchEdit = view.findViewById(R.id.edtSearch);
        doneButton = view.findViewById(R.id.tvDone);

        filterViews = new ArrayList<>();

        selectedDishes = new ArrayList<>();
        //get list selected dish from cache
        String cacheSelected = CacheBase.getInstance().getString("category_selected");
        Type type = new TypeToken<List<FilterDish>>() {
        }.getType();
        // A missing cache entry makes Gson return null here, so no chips are restored and the
        // selection starts empty.
        initialDishes = GsonHelper.createGson().fromJson(cacheSelected, type);
        if (initialDishes != null) {
            selectedDishes.addAll(initialDishes);

            for (FilterDish dish : initialDishes) {
                View filterView = createFilterChip(dish);
                filterLayout.addView(filterView);
                filterViews.add(filterView);
            }
        }

        Log.e("SearchFrag", "onViewCreated");
        itemSearchFragment = new com.tormerel.recipes.ui.search.result.SearchFragment();
        headerFragment = new FilterHeaderFragment();


        showFragment(headerFragment, "FilterHeaderFragment", false);

        // The result fragment gets the restored filter ids now, before it is ever shown.
        updateSearchFilters();

        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While the header is shown, this button switches to the results using the current
                // text and filters. Otherwise it brings the header back.
                if (headerShown) {
                    filterButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_filter));
                    updateSearchFilters();
                    itemSearchFragment.setKeyword("");
                    if (searchEdit.getText().toString().length() > 0) {
                        itemSearchFragment.setKeyword(searchEdit.getText().toString());
                    }
                    showFragment(itemSearchFragment, "ItemSearchFragment", true);
                    doneButton.setVisibility(View.GONE);
                    headerShown = false;
                    Utils.hiddenKeyboard(getActivity());
                }
                else  {
                    showFilterHeader();
                }
            }
        });
        clearButton = view.findViewById(R.id.ivClear);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Both a hardware Enter key and the IME Done action are handled and consumed. A
                // search only starts when there is text, but the keyboard is hidden in either
                // case.
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) ||
                        (actionId == EditorInfo.IME_ACTION_DONE)) {
                    Utils.hiddenKeyboard(SearchFragment.this.getActivity());
                    if (SearchFragment.this.searchEdit.getText().toString().length() > 0) {
                        startSearch();
                    }
                    return true;
                }
                return false;
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEdit.setText("");
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                }
                else {
                    clearButton.setVisibility(View.GONE);
                }
                // Every edit is posted, including the change to empty text that the clear button
                // causes.
                EventBus.getDefault().post(new EventSearch(s.toString()));
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the keyboard action, Done starts a search even when the text box is
                // empty.
                startSearch();
            }
        });
    }

    private List<FilterDish> initialDishes;
    private List<FilterDish> selectedDishes;

    public void showFilterHeader() {
        if (headerShown) return;
        // A new header is made each time because replace removed the old one, along with its child
        // pages.
        headerFragment = new FilterHeaderFragment();
        showFragment(headerFragment, "FilterHeaderFragment", false);
        doneButton.setVisibility(View.VISIBLE);
        filterButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_filter_press));
        headerShown = true;
    }

    private void startSearch() {
        // The keyword is reset first so that an empty search box clears any earlier keyword.
        itemSearchFragment.setKeyword("");
        if (searchEdit.getText().toString().length() > 0) {
            itemSearchFragment.setKeyword(searchEdit.getText().toString());
        }
        updateSearchFilters();
        showFragment(itemSearchFragment, "ItemSearchFragment", true);
        doneButton.setVisibility(View.GONE);
        filterButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_filter));
        headerShown = false;
    }

    private void updateSearchFilters() {
        List<String> ids = getSelectedDishIds();
        itemSearchFragment.setFilterIds(ids);
    }

    private void postFilterDishes() {
        List<String> ids = getSelectedDishIds();
        EventBus.getDefault().post(new EventFilterDish(ids));
    }

    /**
     * The ids come back in selection order, and the list is empty rather than null when nothing is
     * selected.
     */
    private List<String> getSelectedDishIds() {
        List<String> list = new ArrayList<>();
        if (selectedDishes != null) {
            for (FilterDish dish : selectedDishes) {
                list.add(dish.getFilterDishID());
            }
        }
        return list;
    }

    View createFilterChip(final FilterDish dish) {
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null parent means the root view's layout params from the XML are not
        // applied.
        final View filterView = layoutInflater.inflate(R.layout.view_item_filter, null);
        ImageView button = filterView.findViewById(R.id.ivRemoveFilter);
        filterView.setTag(dish.getFilterDishID());
        button.setTag(dish.getFilterDishID());
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterLayout.removeView(filterView);
                filterViews.remove(filterView);
                // One EventFilter is posted for each of the values 0, 1 and 2, all carrying the
                // removed dish's id.
                EventBus.getDefault().post(new EventFilter((String) v.getTag(), 0));
                EventBus.getDefault().post(new EventFilter((String) v.getTag(), 1));
                EventBus.getDefault().post(new EventFilter((String) v.getTag(), 2));
                // The dish is removed from the selection by object equality. Then the new id list
                // is posted and saved, so listeners and the cache see the same selection.
                selectedDishes.remove(dish);
                postFilterDishes();
                CacheBase.getInstance().putString("category_selected", GsonHelper.createGson().toJson(selectedDishes));
            }
        });

        // The shared field is overwritten on every chip, so it always points at the label of the
        // last chip created.
        categoryText = filterView.findViewById(R.id.tvCategory);
        categoryText.setText(dish.getName());

        return filterView;
    }

    // A dish that is already selected loses its chip, any other dish gets one
    public void toggleFilterDish(FilterDish dish) {
        // Removal looks for the chip whose tag matches the id, ignoring case. It then removes
        // index i from `selectedDishes`, which depends on both lists being in the same order. Both
        // lists are appended and pruned together, so with [A, B] selected, toggling B finds i = 1
        // and removes B from each.
        if (dish.isSelect()) {
            for (int i = 0; i < filterViews.size(); i++) {
                View view = filterViews.get(i);
                String tag = (String) view.getTag();
                if (dish.getFilterDishID().equalsIgnoreCase(tag)) {
                    filterLayout.removeView(view);
                    filterViews.remove(view);
                    selectedDishes.remove(i);
                    break;
                }
            }
        }
        else {
            View filterView = createFilterChip(dish);
            // A new chip appears at the front of the row but is appended at the end of the two
            // lists, so the lists' order and the row's order differ.
            filterLayout.addView(filterView, 0);
            filterViews.add(filterView);
            selectedDishes.add(dish);
        }
        // The selection is saved even when no matching chip was found.
        CacheBase.getInstance().putString("category_selected", GsonHelper.createGson().toJson(selectedDishes));
    }

    public void showFragment(Fragment fragment, String tag, boolean addBackStack) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // replace swaps whatever is in the content area, and commit applies the change
        // asynchronously.
        ft.replace(R.id.contentFilter, fragment, tag);
        ft.commit();
    }
}
