/*
 * Builds a tabbed filter header that holds three search fragments, one each for category, menu and
 * cuisine, in that order. A pager adapter backed by the child fragment manager supplies the pages,
 * and the tab strip takes its labels from the adapter's page titles.
 */
package com.tormerel.recipes.ui.search3;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tormerel.recipes.R;
import com.tormerel.recipes.ui.search.CategorySearchFragment;
import com.tormerel.recipes.ui.search.CuisineSearchFragment;
import com.tormerel.recipes.ui.search.MenuSearchFragment;

public class FilterHeaderFragment extends Fragment {
    private TabLayout tabLayout;
    private FilterPagerAdapter pagerAdapter;
    private ViewPager viewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_filter_header, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both views come from the layout inflated in onCreateView, so they are only valid from
        // onViewCreated onward.
        tabLayout = view.findViewById(R.id.tabGroupDish);
        viewPager = view.findViewById(R.id.pagerGroupDish);
        view.findViewById(R.id.llRoot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // swallows clicks on the header background
            }
        });
        // The child fragment manager makes the pages belong to this fragment, so they go away when
        // this header is replaced.
        pagerAdapter = new FilterPagerAdapter(getChildFragmentManager());

        CategorySearchFragment categoryFragment = new CategorySearchFragment();
        pagerAdapter.addFragment(categoryFragment, getString(R.string.group_dish_category));

        MenuSearchFragment menuFragment = new MenuSearchFragment();
        pagerAdapter.addFragment(menuFragment, getString(R.string.group_dish_menu));

        CuisineSearchFragment cuisineFragment = new CuisineSearchFragment();
        pagerAdapter.addFragment(cuisineFragment, getString(R.string.group_dish_doing));

        // Every page is added before the adapter is attached, so the page count it reports is
        // final from the start.
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }
}
