/*
 * Serves a fixed list of emotion pages to a ViewPager, returning the fragment at each index. The
 * list is held as given, not copied, so it must not change unless the adapter is notified.
 */
package com.zenlador.ui.view.adapter;

import android.app.FragmentManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import com.zenlador.ui.view.fragment.EmotionFragment;

import java.util.List;

/**
 * Pages of the emotion panel, one EmotionFragment each.
 */
public class EmotionPagerAdapter extends FragmentPagerAdapter {
    private final List<EmotionFragment> fragments;

    public EmotionPagerAdapter(FragmentManager fm, List<EmotionFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
