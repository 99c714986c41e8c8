/*
 * Hosts a tab strip over a ViewPager whose pages come from HotPagerAdapter. onCreateView inflates
 * and binds the views. onViewCreated sets the pager adapter first and then links the tabs to the
 * pager.
 */
package com.zenlador.ui.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenlador.ui.R;
import com.zenlador.ui.util.AppUtils;
import com.zenlador.ui.view.adapter.HotPagerAdapter;
import com.zenlador.ui.widget.PagerSlidingTabStrip;

/**
 * tab fragment容纳者
 */
public class HotFragment extends MyFragment {

    @BindView(R.id.tab_pager_strip)
    PagerSlidingTabStrip tabs;

    @BindView(R.id.tab_fragment_pager)
    ViewPager pager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_fragment, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppUtils.expandTabs(tabs);
        // The child fragment manager is used because the pages are fragments nested inside this
        // one.
        pager.setAdapter(new HotPagerAdapter(getActivity(), getChildFragmentManager()));
        // Up to 4 pages on each side of the current one are kept, so switching between nearby tabs
        // does not recreate their fragments.
        pager.setOffscreenPageLimit(4);
        tabs.setViewPager(pager);
    }

}
