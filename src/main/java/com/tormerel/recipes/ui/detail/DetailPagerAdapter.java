/*
 * Manages a FragmentPagerAdapter whose pages and tab titles are registered in pairs through
 * addFragment, so index i in both lists always describes the same page.
 */
package com.tormerel.recipes.ui.detail;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class DetailPagerAdapter extends FragmentPagerAdapter {

  private List<Fragment> fragments = new ArrayList<>();
  private List<String> titles = new ArrayList<>();

  public DetailPagerAdapter(FragmentManager fragmentManager) {
    super(fragmentManager);
  }

  public void addFragment(Fragment fragment, String title) {
    fragments.add(fragment);
    titles.add(title);
  }

  @Override
  public Fragment getItem(int position) {
    return fragments.get(position);
  }

  @Override
  public CharSequence getPageTitle(int position) {
    return titles.get(position);
  }

  @Override
  public int getCount() {
    // The page count is taken from titles. Because addFragment appends to both lists together,
    // this count matches the number of fragments.
    return titles.size();
  }
}
