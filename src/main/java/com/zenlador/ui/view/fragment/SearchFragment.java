/*
 * Search landing screen: a list of saved search history sits under a header that holds a grid of
 * hot searches. When the view is created, the header and history list are built first and then
 * HotSearchPresenter is asked for hot searches; it answers through showHotSearches. A
 * HotSearchLoadedEvent on the bus triggers another load. Tapping a history row or a hot item
 * passes its text to SearchActivity.search. Tapping either header title opens HotSearchFragment.
 */
package com.zenlador.ui.view.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.otto.Subscribe;
import com.zenlador.ui.R;
import com.zenlador.ui.event.HotSearchLoadedEvent;
import com.zenlador.ui.mvp.presenter.HotSearchPresenter;
import com.zenlador.ui.mvp.view.HotSearchView;
import com.zenlador.ui.network.model.bus.BusProvider;
import com.zenlador.ui.network.model.entities.HotSearch;
import com.zenlador.ui.network.model.entities.SearchHistory;
import com.zenlador.ui.theme.ResourceUtils;
import com.zenlador.ui.util.StatusCache;
import com.zenlador.ui.view.SearchActivity;
import com.zenlador.ui.view.adapter.HotSearchAdapter2;
import com.zenlador.ui.view.adapter.SearchHistoryAdapter;
import com.zenlador.ui.widget.CustomGridView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends MyFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, HotSearchView {
    private View headerView;
    /**
     * ButterKnife.bind in onCreateView fills this field through SearchFragment_ViewBinding.
     */
    @BindView(R.id.hot_search_listview)
    ListView mListView;
    private HotSearchAdapter2 hotSearchAdapter;
    /**
     * Stays null until showHotSearches receives a non-empty list; onClick passes it on as it is.
     */
    private List<HotSearch> hotSearches;
    /**
     * Newest first, because addHistory inserts at index 0. List position p shows the entry at p -
     * 1, since the header takes position 0.
     */
    private List<SearchHistory> histories;
    private SearchHistoryAdapter historyAdapter;
    private HotSearchPresenter presenter;
    private View historyTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, so the subscription lasts the whole fragment
        // lifetime, including times when there is no view.
        BusProvider.getInstance().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.search_layout, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = new HotSearchPresenter(this);
        // initHeaderView must come before initHistoryList. loadHistoryFromDb calls
        // setHistoryTitleVisible, which uses historyTitle, and historyTitle is only bound in
        // bindHeaderViews.
        initHeaderView();
        initHistoryList();
        presenter.loadHotSearch();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void initHistoryList() {
        loadHistory();
        historyAdapter = new SearchHistoryAdapter(getActivity(), histories);
        mListView.setAdapter(historyAdapter);
    }

    public void initHeaderView() {
        this.headerView = LayoutInflater.from(getActivity()).inflate(R.layout.search_header,
                mListView,
                false);
        bindHeaderViews();
        mListView.setOnItemClickListener(this);
        // The header is added before initHistoryList sets the adapter; older ListView versions
        // only accept headers before an adapter is set.
        mListView.addHeaderView(headerView);
    }

    private void bindHeaderViews() {

        ((ImageView) headerView.findViewById(R.id.more_hot_search))
                .setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_more));
        ((TextView) ButterKnife.findById(headerView, R.id.title_more_hot_search))
                .setTextColor(ResourceUtils.getColor(R.color.title_bar_title_color));
        ((TextView) ButterKnife.findById(headerView, R.id.title_more_history))
                .setTextColor(ResourceUtils.getColor(R.color.title_bar_title_color));
        ButterKnife.findById(headerView, R.id.title_more_hot_search_layout).setOnClickListener(this);
        // The history title shares the fragment's onClick, so tapping it also opens
        // HotSearchFragment.
        historyTitle = ButterKnife.findById(headerView, R.id.title_more_search_history);
        historyTitle.setOnClickListener(this);
    }


    private void loadHistory() {
        loadHistoryFromDb();
    }

    /**
     * q must be non-null, because hasHistory calls q.equals. A query already in the list is
     * ignored. A new one is saved, then placed at the top of the list the adapter shows.
     */
    public void addHistory(final String q) {
        if (!hasHistory(q)) {
            final SearchHistory history = new SearchHistory();
            history.setQ(q);
            history.save();
            histories.add(0,history);
            historyAdapter.notifyDataSetChanged();
            // Always true here after the insert; it re-shows a title hidden while the history was
            // empty.
            setHistoryTitleVisible(!histories.isEmpty());
        }
    }

    private boolean hasHistory(final String q) {
        for(final SearchHistory history:histories) {
            // Exact, case-sensitive match, so "Foo" and "foo" become separate entries.
            if (q.equals(history.q)) {
                return true;
            }
        }

        return false;
    }

    private void loadHistoryFromDb() {
        // This list is shown by the adapter, and addHistory later adds to it directly.
        histories = StatusCache.getSearchHistory();
        setHistoryTitleVisible(!histories.isEmpty());
    }

    private void setHistoryTitleVisible(boolean visible) {
        if (visible) {
            historyTitle.setVisibility(View.VISIBLE);
        } else {
            historyTitle.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void updateHotSearch(HotSearchLoadedEvent event) {
        presenter.loadHotSearch();
    }

    @Override
    public void showHotSearches(List<HotSearch> hotSearches) {
        // A null or empty result leaves the header's hot-search section as it was.
        if (hotSearches == null || hotSearches.isEmpty()) {
            return;
        }
        this.hotSearches = hotSearches;
        ButterKnife.findById(headerView, R.id.title_more_hot_search_layout).setVisibility(View.VISIBLE);
        final CustomGridView gridView = (CustomGridView) headerView.findViewById(R.id.hot_search);
        gridView.setOnItemClickListener(hotSearchClickListener);
        // A new adapter is built on each result, and the field is replaced so
        // hotSearchClickListener reads items from the grid's current adapter.
        hotSearchAdapter = new HotSearchAdapter2(getActivity(), hotSearches);
        gridView.setAdapter(hotSearchAdapter);
    }

    @Override
    public void onShowLoading() {

    }

    @Override
    public void onHideLoading() {

    }

    @Override
    public void onShowError() {

    }

    @Override
    public void onLoadComplete() {

    }

    @Override
    public Activity getContext() {
        return getActivity();
    }

    @Override
    public void onClick(View v) {
        // Shows HotSearchFragment with the current hot searches in place of this screen, on the
        // back stack so Back returns here. commitAllowingStateLoss lets the commit run even after
        // state was saved, at the cost of the change being lost if that state is restored.
        getFragmentManager().beginTransaction()
                .replace(R.id.search_fragment_container,
                        HotSearchFragment.newInstance((ArrayList<HotSearch>) hotSearches))
                .addToBackStack(null).commitAllowingStateLoss();
    }

    AdapterView.OnItemClickListener hotSearchClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // A null result for the position does nothing. Otherwise an analytics event is
            // recorded before the search starts.
            final HotSearch hotSearch = hotSearchAdapter.getHotSearch(position);
            if (hotSearch != null) {
                MobclickAgent.onEvent(getActivity(), "5");
                ((SearchActivity) getActivity()).search(hotSearch.getTitle());
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position 0 is the header view
        if (position > 0 && histories != null && position <= histories.size()) {
            ((SearchActivity) getActivity()).search(histories.get(position - 1).getQ());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
    }
}
