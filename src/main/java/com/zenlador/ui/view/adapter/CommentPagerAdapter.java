/*
 * Feeds a fixed list of fragments to a ViewPager, naming each page from the comment_tab_titles
 * string array and giving the tab strip an inflated custom tab view for each page. The fragment
 * list and the title array are read with the same position, so the array needs at least as many
 * entries as there are fragments.
 */
package com.zenlador.ui.view.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlador.ui.R;
import com.zenlador.ui.widget.PagerSlidingTabStrip;

import java.util.List;

public class CommentPagerAdapter extends FragmentPagerAdapter implements PagerSlidingTabStrip.CustomTabProvider {
    private String[] titles;
    private Context context;
    private List<Fragment> fragments;


    public CommentPagerAdapter(Context context, FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.context = context;
        this.fragments = fragments;

        // The titles are read once here, and getPageTitle indexes this array directly.
        titles = context.getResources().getStringArray(R.array.comment_tab_titles);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null fragment list gives zero pages.
        return fragments != null ? fragments.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public View getCustomTabView(ViewGroup parent, int position) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return inflater.inflate(R.layout.custom_tab_view, parent, false);
    }
}
