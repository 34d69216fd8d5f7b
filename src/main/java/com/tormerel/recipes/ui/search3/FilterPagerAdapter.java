/*
 * Keeps pager pages and their tab titles in two parallel lists, so that one position indexes both
 * of them.
 */
package com.tormerel.recipes.ui.search3;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FilterPagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    public FilterPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    /**
     * The fragment and the title are appended together so that the two lists stay the same length
     * and aligned. Calls are meant to come before the adapter is set on a pager, since nothing
     * here tells the pager that the data changed.
     */
    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public int getCount() {
        // The count comes from the titles list; this works because addFragment grows both lists
        // together.
        return titles.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
