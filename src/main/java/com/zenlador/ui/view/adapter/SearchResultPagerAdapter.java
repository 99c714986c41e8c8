/*
 * Pages a caller-built list of result fragments, titling page i with entry i of
 * search_result_tabs, so the list and the array must line up in order.
 */
package com.zenlador.ui.view.adapter;

import android.app.FragmentManager;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import com.zenlador.ui.R;

import java.util.List;

/**
 * The search result pages, titled in their order (R.array.search_result_tabs).
 */
public class SearchResultPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;
    private final String[] titles;

    public SearchResultPagerAdapter(Context context, List<Fragment> fragments, FragmentManager fm) {
        super(fm);
        this.fragments = fragments;
        this.titles = context.getResources().getStringArray(R.array.search_result_tabs);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The count comes from the list, so the titles array needs at least one entry per
        // fragment, and any extra titles go unused.
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
