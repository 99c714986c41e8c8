package com.zenlador.ui.view.fragment;

import android.support.v7.widget.RecyclerView;

import com.zenlador.ui.mvp.presenter.BasePresenter;
import com.zenlador.ui.util.ScrollListener;
import com.zenlador.ui.view.MainActivity;

/**
 * A list screen that a presenter loads. It also ties the list to the host's bars: the list runs
 * under the toolbar, and the bars give way while it scrolls down.
 */
public abstract class MvpFragment extends BaseFragment {

    /**
     * The presenter this screen loads through.
     */
    protected abstract BasePresenter getPresenter();

    /**
     * Scrolling down calls hideBottomBar, scrolling back up or reaching the top calls
     * showBottomBar, and every scroll state change goes to onScrollStateChange.
     */
    protected void initListView() {
        loadMoreListView.addOnScrollListener(new ScrollListener(0) {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // ScrollListener's own handling runs first, then the state is passed on.
                super.onScrollStateChanged(recyclerView, newState);
                onScrollStateChange(newState);
            }

            @Override
            public void onHide() {
                hideBottomBar();
            }

            @Override
            public void onShow() {
                showBottomBar();
            }
        });
    }

    /** The list starts below the host's toolbar, and so does the refresh spinner. */
    protected void initViewState() {
        setListPadding();
        setProgressOffsetToolbar();
        refreshBackground();
    }

    /** Only the main window's toolbar lies over the list; other hosts put it below their toolbar. */
    @Override
    protected void setListPadding() {
        if (getActivity() instanceof MainActivity) {
            super.setListPadding();
        }
    }

    /** Screens with a bar of their own at the bottom hide it here. */
    protected void hideBottomBar() {
    }

    /**
     * Called when the list scrolls back up or reaches its top; the pair of hideBottomBar.
     */
    protected void showBottomBar() {
    }

    /** The list's scroll state (RecyclerView.SCROLL_STATE_*) changed. */
    protected void onScrollStateChange(int state) {
    }

    /** The list was moved to its top: the bars come back. */
    protected void onScrolledToTop() {
        showToolbars();
    }

    protected void showRefreshing() {
        showLoading();
    }

    protected void hideRefreshing() {
        hideLoading();
    }

    /** The refresh spinner in the theme's colours. */
    protected void applyThemeColors() {
        setRefreshColors();
    }

    /** The list's and the footer's background in the theme's window colour. */
    protected void refreshBackground() {
        setupViewColors();
    }
}
