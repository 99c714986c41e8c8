/*
 * Pages a prebuilt list of GridViews: each grid is added to the container when its page is shown,
 * removed when the page is dropped, and serves itself as the page key.
 */
package com.zenlador.ui.view.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.List;

/**
 * Pages of user avatars, one grid each.
 */
public class HotUserPagerAdapter extends PagerAdapter {
    private final List<GridView> grids;

    public HotUserPagerAdapter(List<GridView> grids) {
        this.grids = grids;
    }

    @Override
    public int getCount() {
        return grids.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the grid itself as the key, so identity comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A grid can only be added while it has no parent; destroyItem removing it keeps that
        // true.
        container.addView(grids.get(position));
        return grids.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
