/*
 * Hosts the search results as tabs. Once the activity exists it reads the keyword, colours the tab
 * bar, builds five child pages and links the ViewPager to the TabLayout. When a page is selected,
 * or updateKeyword is called, the current keyword is passed to that page's onKeywordChanged. This
 * way each page searches with the latest keyword when it is shown. The tab listener methods do
 * nothing.
 */
package com.zenlador.ui.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bilibili.magicasakura.utils.ThemeUtils;
import com.zenlador.ui.R;
import com.zenlador.ui.WeLikeApp;
import com.zenlador.ui.callback.SearchCallback;
import com.zenlador.ui.theme.ResourceUtils;
import com.zenlador.ui.view.adapter.SearchResultPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchResultFragment extends MyFragment implements TabLayout.OnTabSelectedListener {

    private String keyword;

    @BindView(R.id.tab_layout)
    TabLayout mTablayout;

    @BindView(R.id.tab_fragment_pager)
    ViewPager pager;
    private SearchResultPagerAdapter pagerAdapter;
    /**
     * This list lives as long as the fragment instance, so it outlasts view recreation.
     */
    private List<Fragment> fragments = new ArrayList<>(5);

    public static SearchResultFragment newInstance(String q) {
        final Bundle args = new Bundle();
        args.putString("key_q", q);
        final SearchResultFragment fragment = new SearchResultFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_search_result, container,
                false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        hideKeyboard();
        final Bundle bundle = getArguments();
        if (bundle != null) {
            keyword = bundle.getString("key_q");
        }
        pager.setBackgroundColor(ResourceUtils.getColor(R.color.window_color));
        mTablayout.setBackgroundColor(ThemeUtils.getColorById(getActivity(), R.color.color_primary));
        mTablayout.setTabTextColors(ResourceUtils.getColor(WeLikeApp.getInstance().getThemeColorId(getActivity(), R.color.tab_text_color_normal)),
                ResourceUtils.getColor(WeLikeApp.getInstance().getThemeColorId(getActivity(), R.color.tab_text_color_select)));
        mTablayout.addOnTabSelectedListener(this);
        // The order of these pages must match the tab titles from SearchResultPagerAdapter. A
        // recreated view keeps the pages it already has.
        if (fragments.isEmpty()) {
            // Each type code is passed on to the page's own search; SearchAllFragment shows its
            // hot-user header only for 1004.
            fragments.add(SearchAllFragment.newInstance(keyword, 1004));
            fragments.add(SearchAllFragment.newInstance(keyword, 1005));
            fragments.add(SearchUserFragment.newInstance(keyword, 1002));
            fragments.add(SearchUserFragment.newInstance(keyword, 1001));
            fragments.add(SearchAllFragment.newInstance(keyword, 1003));
        }
        // A limit of 5 is at least the number of pages minus one, so every page stays alive while
        // the user swipes.
        pager.setOffscreenPageLimit(5);
        // Pages are nested in this fragment, so they go through the child fragment manager.
        pagerAdapter = new SearchResultPagerAdapter(getActivity(), fragments,
                getChildFragmentManager());

        pager.setAdapter(pagerAdapter);
        mTablayout.setupWithViewPager(pager);

        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each page in fragments must implement SearchCallback or this cast throws. Both
                // page classes reload on onKeywordChanged, so every page selection runs a fresh
                // search.
                final SearchCallback callback = (SearchCallback) fragments.get(position);
                callback.onKeywordChanged(keyword);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Only the current page is told right away. The others get the new keyword from onPageSelected
     * when they are shown. pager must already be bound.
     */
    public void updateKeyword(String q) {
        this.keyword = q;
        final SearchCallback callback = (SearchCallback) fragments.get(pager.getCurrentItem());
        callback.onKeywordChanged(q);
    }

    /**
     * Uses getView() for its window token, so it must run after onCreateView.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }
}
