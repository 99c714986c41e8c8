/*
 * A generic list screen that wires a ListPresenter to a BaseListAdapter. onCreate builds the
 * presenter through createPresenter and then calls create; onViewCreated runs initViews and then
 * initAdapter; onDestroy forwards destroy. Refresh asks the presenter for items from the adapter's
 * first id, load-more from its last id, and presenter callbacks toggle the spinner and footer
 * states. mergeStatusList trims overlap between a fetched page and the current list in place, and
 * it shares an empty-page counter with checkEmptyPage that ends paging. Also provides a
 * search-header setup and toolbar animation helpers.
 */
package com.zenlador.ui.view.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.zenlador.ui.R;
import com.zenlador.ui.mvp.presenter.ListPresenter;
import com.zenlador.ui.mvp.view.ListView2;
import com.zenlador.ui.theme.ResourceUtils;
import com.zenlador.ui.network.model.richtext.Logger;
import com.zenlador.ui.network.model.entities.BaseStatus;
import com.zenlador.ui.network.model.entities.Favorite;
import com.zenlador.ui.network.model.entities.Topic;
import com.zenlador.ui.network.model.entities.User;
import com.zenlador.ui.util.AppUtils;
import com.zenlador.ui.util.Navigator;
import com.zenlador.ui.util.ScrollListener;
import com.zenlador.ui.util.SettingsManager;
import com.zenlador.ui.util.ToastUtils;
import com.zenlador.ui.view.adapter.BaseListAdapter;

import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public abstract class BaseListFragment<T> extends MvpFragment implements ListView2<T> {
    protected BaseListAdapter adapter;
    protected ListPresenter presenter;
    /**
     * Counts empty pages reported through checkEmptyPage; it is reset only after reaching 2, so
     * the two empty pages need not come one after the other.
     */
    private int emptyPageCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // createPresenter must assign presenter here, because create is called on it straight
        // away.
        createPresenter();
        presenter.create();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews runs before initAdapter; refresh and load-more both read the adapter that
        // initAdapter sets.
        initViews();
        initAdapter();
    }

    /**
     * Refresh starts from the adapter's first id; load-more starts from its last id.
     */
    @Override
    public void onRefresh() {
        Logger.log("onRefresh BaseListFreagment");
        presenter.refresh(adapter.getFirstMid());
    }

    @Override
    public void onLoadMore() {
        Logger.log("onLoadMore");
        presenter.loadMore(adapter.getLastId());
    }

    @Override
    public void showProgress() {
        showLoading();
    }

    @Override
    public void hideProgress() {
        hideLoading();
    }

    @Override
    public void loadComplete() {
        onLoadComplete();
    }

    @Override
    public void noMoreData() {
        Logger.log("noMore 1111");
        showNoMore();
    }

    @Override
    public Activity getContext() {
        return getActivity();
    }

    protected abstract void initViews();

    protected abstract void initAdapter();

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.destroy();

    }

    /**
     * Counts of zero or less are ignored. A count of 3 is formatted into the new_status string and
     * shown as a toast.
     */
    public void showNewStatusCount(int count) {
        if (count > 0) {
            ToastUtils.show(String.format(getString(R.string.new_status), count));
        }
    }

    @Override
    public void canLoadMore() {
        enableLoadMore();
    }

    /**
     * The default request id is 0; subclasses can override it.
     */
    @Override
    public long getRequestId() {
        return 0;
    }

    @Override
    public void onUserLoaded(User user) {
    }

    /**
     * Loads only when the flag is true and there is no adapter or it holds no items.
     */
    protected void loadInitialIfEmpty(boolean hasFavorite) {
        if (hasFavorite && (adapter == null || adapter.countItems() == 0)) {
            presenter.load();
        }
    }

    @Override
    public void onTopicsLoaded(List<Topic> list) {

    }

    /**
     * A new first page: paging at the bottom starts over.
     */
    @Override
    public void onNewDataSuccess(List<T> list, int total) {
        canLoadMore();
    }

    @Override
    public void onItemsLoaded(List<T> list) {
    }

    @Override
    public void onRefreshSuccess(List<T> list, int total) {
    }

    @Override
    public void appendItems(List<T> list, int total) {
    }

    /**
     * When the list has at least total items it is marked as having no more data. A shorter list
     * returns early.
     */
    @Override
    public void onCommentsLoaded(List<T> list, int total) {
        if (list.size() < total) {
            return;
        }
        Logger.log("noMore 2222");
        showNoMore();
    }

    /**
     * Styles the header, puts a hot-search icon on the left of the text, and opens the search
     * screen on a click anywhere in the header.
     */
    protected void setupSearchHeader(View headerView) {
        headerView.setBackgroundColor(ResourceUtils.getColor(R.color.timeline_divider_color));
        TextView searchText = (TextView) headerView.findViewById(R.id.search_text);
        headerView.findViewById(R.id.search_view_inner_layout).setBackgroundColor(ResourceUtils.getColor(R.color.window_color));
        searchText.setTextColor(ResourceUtils.getColor(R.color.source_color));
        //热门搜索
        if (!TextUtils.isEmpty(SettingsManager.getInstance().getHotSearchWord())) {
            // Without a hot word, the text keeps whatever the layout already provides.
            searchText.setText(String.format(getString(R.string.string_all_hot_search), SettingsManager.getInstance().getHotSearchWord()));
        }
        AppUtils.setLeftDrawable(searchText, ResourceUtils.getDrawable(R.drawable.ic_hot_search));
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openSearch(getActivity());
            }
        });
    }

    protected void updateSearchText(View headerView) {
        TextView searchText = (TextView) headerView.findViewById(R.id.search_text);
        //热门搜索
        if (!TextUtils.isEmpty(SettingsManager.getInstance().getHotSearchWord())) {
            searchText.setText(String.format(getString(R.string.string_all_hot_search), SettingsManager.getInstance().getHotSearchWord()));
        }
    }

    /**
     * Edits newList in place before the caller appends it to prevList; comparisons use the id
     * field. Example with prev [30,20,10]: a page [10,9,8] becomes [9,8]; [12,5] becomes [5];
     * [12,11] is cleared and no more is shown; a single-item [12] is also cleared with no more;
     * [8,7] has head below the tail and is left unchanged.
     */
    protected void mergeStatusList(List<? extends BaseStatus> prevList, List<? extends BaseStatus> newList) {
        if (!newList.isEmpty()) {
            // With nothing loaded yet there is nothing to overlap, so the page is kept whole.
            if (prevList.isEmpty()) {
                return;
            }
            BaseStatus head;
            BaseStatus tail;
            // For favorites the wrapped statuses are compared, and the check against the first
            // item is skipped.
            if (newList.get(0) instanceof Favorite) {
                tail = ((Favorite) prevList.get(prevList.size() - 1)).getStatus();
                head = ((Favorite) newList.get(0)).getStatus();
            } else {
                BaseStatus first = prevList.get(0);
                tail = prevList.get(prevList.size() - 1);
                head = newList.get(0);

                // When the page begins with the item at the head of the list, that item is dropped
                // and the next new item becomes the head compared against the tail.
                if (first.id == head.id) {
                    // If this removal empties the page, head still points at the removed item for
                    // the comparison below.
                    newList.remove(0);
                    // Has more
                    if (!newList.isEmpty()) {
                        head = newList.get(0);
                    }
                }
            }
            // A head whose id is below the tail's leaves the page as it is.
            if (tail.id <= head.id) {
                if (tail.id == head.id) {
                    // The head repeats the tail, so it is dropped; an emptied page then counts
                    // toward the empty-page limit.
                    if (!newList.isEmpty()) {
                        newList.remove(0);
                    }
                    checkEmptyPage(newList);
                } else {
                    if (newList.size() > 1) {
                        BaseStatus secondNewElement = newList.get(1);
                        // Both of the first two new ids lie above the tail, so the whole page is
                        // dropped and paging stops.
                        if (tail.id < secondNewElement.id) {
                            newList.clear();
                            showNoMore();
                            return;
                        }
                        // Only the head is above the tail; it is dropped and the rest is kept.
                        newList.remove(0);
                    } else {
                        newList.clear();
                        showNoMore();
                    }
                }
            }
        } else {
            // An empty page from the presenter counts toward the two-empty-pages limit.
            checkEmptyPage(newList);
        }
    }

    /**
     * Shows no more when the page is at least pageSize long. For pageSize 20, a page of 20 ends
     * paging and a page of 19 returns early.
     */
    protected void checkNoMoreFirst(List<? extends BaseStatus> newList, int pageSize) {
        if (newList.size() < pageSize) {
            return;
        }
        showNoMore();
    }

    /**
     * Same check as checkNoMoreFirst.
     */
    protected void checkNoMoreSecond(List<? extends BaseStatus> newList, int pageSize) {
        if (newList.size() < pageSize) {
            return;
        }
        showNoMore();
    }

    private void checkEmptyPage(List<? extends BaseStatus> newList) {
        if (newList.isEmpty()) {
            emptyPageCount++;
            //if have two empty page, no more
            if (emptyPageCount >= 2) {
                showNoMore();
                Logger.log("noMore 3333");
                // The counter is reset so a later load starts counting again from zero.
                emptyPageCount = 0;
            }
        }
    }

    protected void addScrollListener(int pageSize) {
        if (loadMoreListView != null) {
            // The list view may be unbound, so the listener is only added when it exists; the
            // scroll callbacks hide and show the toolbar.
            loadMoreListView.addOnScrollListener(new ScrollListener(pageSize) {
                @Override
                public void onHide() {
                    hideToolbar();
                }

                @Override
                public void onShow() {
                    showToolbar();
                }
            });
        }
    }

    /**
     * Moves the toolbar up by its own height, with an acceleration factor of 2.
     */
    protected void hideToolbar() {
        if (toolbar != null)
            toolbar.animate().translationY(-toolbar.getHeight()).setInterpolator(new AccelerateInterpolator(2));
    }

    protected void showToolbar() {
        if (toolbar != null)
            toolbar.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2));
    }

    /**
     * After 300 ms, on the main thread, calls BaseFragment.showToolbars, which also restores the
     * refresh view.
     */
    protected void showToolbarsDelayed(){
        Observable.timer(300, TimeUnit.MILLISECONDS).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long it) throws Exception {
                        showToolbars();
                    }
                }, new Consumer<Throwable>() {
                    // Errors from the timer are ignored.
                    @Override
                    public void accept(Throwable e) throws Exception {

                    }
                });
    }

    protected abstract void createPresenter();

}
