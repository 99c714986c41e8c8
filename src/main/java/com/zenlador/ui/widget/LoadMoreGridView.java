/*
 * A grid that registers itself as its own scroll listener. When a scroll-state change finds the
 * final item visible, it calls the load-more listener once. isLoading blocks further calls until
 * onLoadComplete, while noMoreData switches triggering off until canLoadMore or resetState clear
 * all three flags.
 */
package com.zenlador.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.GridView;

/**
 * GridView that asks its listener for more items once scrolled to the last one.
 */
public class LoadMoreGridView extends GridView implements AbsListView.OnScrollListener {
    public interface OnLoadMoreListener {
        void onGridLoadMore();
    }

    protected OnLoadMoreListener listener;
    protected boolean noMore = false;
    protected boolean isLoading = false;
    protected boolean enableLoadingMore = true;

    public LoadMoreGridView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public void setLoadingMoreListener(OnLoadMoreListener listener) {
        this.listener = listener;
    }

    protected void init(Context context) {
        // AbsListView holds a single scroll listener, so a later outside call to
        // setOnScrollListener replaces this one and load-more stops.
        setOnScrollListener(this);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Example: with 20 items, any state change (touch, fling or idle) while position 19 is the
        // last visible one triggers a load.
        if (enableLoadingMore && !isLoading && !noMore &&
                (view.getLastVisiblePosition() == view.getCount() - 1)) {
            // Set before the callback so another state change during the load does not request
            // again.
            isLoading = true;

            listener.onGridLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public void onLoadComplete() {
        isLoading = false;
        noMore = false;
    }

    public void noMoreData() {
        enableLoadingMore = false;
    }

    public void canLoadMore() {
        enableLoadingMore = true;
        noMore = false;
        isLoading = false;
    }

    public void resetState() {
        enableLoadingMore = true;
        noMore = false;
        isLoading = false;
    }
}
