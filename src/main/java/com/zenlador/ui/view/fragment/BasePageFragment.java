/*
 * Page-number paging for timeline lists. Refresh is disabled once the view exists, and each
 * load-more increments pageIndex and passes it to the presenter. onMove is overridden to do
 * nothing.
 */
package com.zenlador.ui.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

public abstract class BasePageFragment extends TimelineFragment {
    /**
     * Starts at 1, so the first load-more requests page 2.
     */
    protected int pageIndex = 1;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        disableRefresh();
    }

    @Override
    protected void initViews() {

    }

    /**
     * override super onMove
     */
    @Override
    public void onMove(int toolbarOffset, int totalOffset) {

    }

    @Override
    public void onLoadMore() {
        pageIndex += 1;
        presenter.loadMore(pageIndex);
    }


}
