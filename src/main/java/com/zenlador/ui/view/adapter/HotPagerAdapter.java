/*
 * Builds one HotStatusFragment per channel id, passing it the page index and the id, and titles
 * each page from a parallel string array.
 */
package com.zenlador.ui.view.adapter;

import android.app.FragmentManager;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import com.zenlador.ui.R;
import com.zenlador.ui.view.fragment.HotStatusFragment;

/**
 * The hot-status channels, one HotStatusFragment page each (R.array.hot_status_channel_ids).
 */
public class HotPagerAdapter extends FragmentPagerAdapter {
    private final String[] titles;
    private final String[] channelIds;

    public HotPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        // Both arrays are read by the same index and the page count comes from the ids, so
        // hot_status_channels needs at least as many entries as hot_status_channel_ids.
        titles = context.getResources().getStringArray(R.array.hot_status_channels);
        channelIds = context.getResources().getStringArray(R.array.hot_status_channel_ids);
    }

    @Override
    public Fragment getItem(int position) {
        // Creates a new fragment per call; FragmentPagerAdapter only asks when it holds none for
        // that position.
        return HotStatusFragment.newInstance(position, channelIds[position]);
    }

    @Override
    public int getCount() {
        return channelIds.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
