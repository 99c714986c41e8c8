/*
 * Shows one tab of search results for a keyword and search type. Both values are read from the
 * arguments in onActivityCreated. A search runs at once if the page is visible, and otherwise when
 * setUserVisibleHint later reports it visible. search() restarts paging and hands the request to
 * SearchAllPresenter, which calls back showHotUsers to fill a list header with a paged grid of
 * avatars. The parent fragment calls onKeywordChanged to re-run the search with a new keyword.
 */
package com.zenlador.ui.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenlador.ui.R;
import com.zenlador.ui.callback.SearchCallback;
import com.zenlador.ui.mvp.presenter.BasePresenter;
import com.zenlador.ui.mvp.presenter.SearchAllPresenter;
import com.zenlador.ui.mvp.view.NearByView;
import com.zenlador.ui.network.model.entities.SearchUser;
import com.zenlador.ui.theme.ResourceUtils;
import com.zenlador.ui.util.Navigator;
import com.zenlador.ui.view.adapter.HotUserPagerAdapter;
import com.zenlador.ui.view.adapter.SearchUserAvatarAdapter;
import com.zenlador.ui.widget.ChildViewpager;
import com.zenlador.ui.widget.CircleIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 综合搜索
 */
public class SearchAllFragment extends BasePageFragment implements View.OnClickListener,
        NearByView, SearchCallback {
    /**
     * Set from the arguments in onActivityCreated; onKeywordChanged replaces keyword later.
     */
    protected String keyword;
    protected int searchType;
    /**
     * Created in onActivityCreated, so showHotUsers must not arrive before then. This one list is
     * handed to every page adapter of the hot-user pager, and showHotUsers refills it in place.
     */
    private List<SearchUser> hotUsers;
    private View headerView;
    private ChildViewpager hotUserPager;
    private CircleIndicator circleIndicator;
    /**
     * Only a starting value; showHotUsers recomputes it before setupHotUserPager uses it.
     */
    private int pageCount = 2;

    /**
     * The argument keys written here are the ones onActivityCreated reads back, so both places
     * must change together.
     */
    public static SearchAllFragment newInstance(String key, int searchType) {
        Bundle args = new Bundle();
        args.putString("key_q", key);
        args.putInt("key_search_type", searchType);
        SearchAllFragment fragment = new SearchAllFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initListView();
        setRefreshColors();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Needs getView() for its window token, so it only works once the view exists.
        hideKeyboard();
        final Bundle bundle = getArguments();
        if (bundle != null) {
            keyword = bundle.getString("key_q");
            searchType = bundle.getInt("key_search_type");
        }

        hotUsers = new ArrayList<>();
        // Drops rows left in the base class's item list, so a recreated page starts empty before
        // the new search fills it.
        items.clear();
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Only the page currently shown searches here; hidden pages wait for lazyLoad when they
        // become visible.
        if (getUserVisibleHint()) {
            search(keyword);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        lazyLoad(isVisibleToUser);
    }

    /**
     * This runs on every visibility change, which can come before the views or presenter exist;
     * search() skips the call while the adapter is null.
     */
    protected void lazyLoad(boolean isVisibleToUser) {
        if (isVisibleToUser && (this.adapter == null
                || adapter.countItems() == 0)) {
            search(keyword);
        }
    }

    private void search(String keyword) {
        if (adapter != null) {
            // Resetting to page 1 makes the new keyword start its results from the first page, not
            // from where the last keyword's paging stopped.
            pageIndex = 1;
            ((SearchAllPresenter) presenter).search(keyword, searchType);
        }
    }

    @Override
    protected void createPresenter() {
        this.presenter = new SearchAllPresenter(this, this);
    }

    @Override
    protected void initViews() {
        // Inflating with the list as parent but without attaching gives the header list-view
        // layout params, which showHotUsers later edits.
        this.headerView = LayoutInflater.from(getActivity()).inflate(R.layout.user_status_header,
                loadMoreListView,
                false);
        bindHeaderViews();
        loadMoreListView.addHeaderView(headerView);
    }

    private void bindHeaderViews() {
        hotUserPager = ButterKnife.findById(headerView, R.id.hot_user_pager);
        circleIndicator = ButterKnife.findById(headerView, R.id.circle_indicator);

        ((ImageView) headerView.findViewById(R.id.more_hot_user))
                .setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_more));
        final TextView moreHotUser = ButterKnife.findById(headerView,
                R.id.title_more_hot_user);
        moreHotUser.setText(R.string.relative_user);
        moreHotUser
                .setTextColor(ResourceUtils.getColor(R.color.title_bar_title_color));
        // This layout is the header's only click target, so onClick does not check which view was
        // tapped.
        ButterKnife.findById(headerView, R.id.title_more_hot_user_layout).setOnClickListener(this);
    }

    public int getType() {
        return 4;
    }

    public void onDataEmpty() {

    }

    @Override
    public void onMove(int toolbarOffset, int totalOffset) {

    }

    protected void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    @Override
    public void onClick(View v) {
        // Opens a user search for the current keyword with type 1002, the same code
        // SearchResultFragment gives its user tab.
        Navigator.startSearchUser(getActivity(), keyword, 1002);
    }

    @Override
    public void showHotUsers(final List<SearchUser> hotUsers) {
        // For any type other than 1004, or a null or empty list, the header is not removed from
        // the list; its height is set to 0 so it takes no space.
        if (searchType != 1004 || hotUsers == null
                || hotUsers.isEmpty()) {
            headerView.getLayoutParams().height = 0;
            return;
        }

        headerView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.hotUsers.clear();
        this.hotUsers.addAll(hotUsers);

        hotUserPager.setVisibility(View.VISIBLE);
        circleIndicator.setVisibility(View.VISIBLE);
        ButterKnife.findById(headerView, R.id.title_more_hot_user_layout).setVisibility(View.VISIBLE);
        // four avatars per grid page
        int size = this.hotUsers.size();
        // The page count is the user count divided by four, rounded up: 3 users give 1 page, 8
        // give 2, and 9 give 8/4... that is 9/4 = 2 with remainder 1, so 3 pages.
        if (size <= 4) {
            pageCount = 1;
        } else {
            if (size % 4 == 0) {
                pageCount = this.hotUsers.size() / 4;
            } else {
                pageCount = this.hotUsers.size() / 4 + 1;
            }
        }

        setupHotUserPager();
    }

    private void setupHotUserPager() {
        final LayoutInflater inflater = LayoutInflater.from(getActivity());
        final List<GridView> gridViewList = new ArrayList<>(pageCount);
        // Each page gets its own GridView and adapter; all of them share the full hotUsers list
        // and differ only by the page index i.
        for (int i = 0; i < pageCount; i++) {
            final GridView gridView = (GridView) inflater
                    .inflate(R.layout.hot_user_grid, loadMoreListView, false);
            final SearchUserAvatarAdapter adapter = new SearchUserAvatarAdapter(getActivity(),
                    this,
                    hotUsers,
                    i);
            gridView.setAdapter(adapter);
            gridViewList.add(gridView);
        }
        hotUserPager.setAdapter(new HotUserPagerAdapter(gridViewList));
        // The indicator is attached after the pager has its adapter, so it can read the page count
        // just built.
        circleIndicator.setViewPager(hotUserPager);
    }

    @Override
    public void onUsersLoaded(List<SearchUser> users, int total) {
    }

    @Override
    protected BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    public void onKeywordChanged(String q) {
        // SearchResultFragment calls this when this page is selected or the keyword changes.
        // search() still does nothing while the adapter is null.
        this.keyword = q;
        search(keyword);
    }
}
