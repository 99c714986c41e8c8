/*
 * Base for list screens built on the fragment_base layout. onCreateView inflates the layout, binds
 * the list and swipe-refresh views, and configures the list through overridable hooks that
 * subclasses replace. After the activity is created, it picks up the toolbar from the host
 * activities it recognizes, plus the refresh view on MainActivity, for show and hide animations.
 * The helper methods wrap loadMoreListView and swipeRefreshLayout without null checks, so they
 * need both views to have been bound. RxJava subscriptions added through addDisposable are cleared
 * when the view is destroyed.
 */
package com.zenlador.ui.view.fragment;

import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenlador.ui.R;
import com.zenlador.ui.network.model.richtext.Logger;
import com.zenlador.ui.theme.ResourceUtils;
import com.zenlador.ui.view.CommentActivity;
import com.zenlador.ui.view.DetailActivity;
import com.zenlador.ui.view.MainActivity;
import com.zenlador.ui.view.UserActivity;
import com.zenlador.ui.widget.CustomLayoutManager;
import com.zenlador.ui.widget.DividerItemDecoration;
import com.zenlador.ui.widget.EndlessRecyclerView;
import com.zenlador.ui.widget.OnItemClickListener;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class BaseFragment extends MyFragment implements SwipeRefreshLayout.OnRefreshListener,
        EndlessRecyclerView.OnLoadMoreListener {
    /**
     * Both bindings are optional: if the inflated layout lacks one of these ids, the field stays
     * null.
     */
    @Nullable
    @BindView(R.id.base_listview)
    EndlessRecyclerView loadMoreListView;
    @Nullable
    @BindView(R.id.swipe_refresh_layout)
    protected SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Holds the divider added by the default addDivider, so removeDivider can take it off later.
     */
    private DividerItemDecoration divider;
    protected CompositeDisposable disposables;
    protected Toolbar toolbar;
    /**
     * Set only when the host is MainActivity; for every other host it stays null.
     */
    protected View refreshView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base, container, false);
        // Binding must come before setupList, because setupList uses the bound list view straight
        // away.
        ButterKnife.bind(this, view);
        setupList();
        return view;
    }

    /**
     * Order of steps: the divider hook, then the layout manager, fixed size and no item animator,
     * then the load-more hook, and finally the refresh listener and colors, but only when a swipe
     * layout was bound.
     */
    protected void setupList() {
        addDivider();
        loadMoreListView.setLayoutManager(new CustomLayoutManager(getActivity()));
        loadMoreListView.setHasFixedSize(true);
        loadMoreListView.setItemAnimator(null);
        // Subclasses can override this hook to skip registering this fragment as the load-more
        // listener.
        setupLoadMore();
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(this);
            setRefreshColors();
        }
    }

    public void setupLoadMore() {
        loadMoreListView.setLoadingMoreListener(this);
    }

    /**
     * Pushes the list content down by the toolbar_height dimension, as top padding only.
     */
    protected void setListPadding() {
        loadMoreListView.setPadding(0, getResources().getDimensionPixelSize(R.dimen.toolbar_height), 0, 0);
    }

    protected void addDivider() {
        divider = new DividerItemDecoration(getActivity(), R.drawable.normal_divider);
        loadMoreListView.addItemDecoration(divider);
    }

    /**
     * The toolbar can only be fetched once the host activity exists. Hosts not named in this chain
     * leave toolbar null, and the animation helpers check for that.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() instanceof MainActivity) {
            MainActivity activity = (MainActivity) getActivity();
            toolbar = activity.getToolbar();
            refreshView = activity.getRefreshView();
        } else if (getActivity() instanceof CommentActivity) {
            toolbar = ((CommentActivity) getActivity()).getToolbar();
        } else if (getActivity() instanceof DetailActivity) {
            toolbar = ((DetailActivity) getActivity()).getToolbar();
        }else if(getActivity() instanceof UserActivity){
            toolbar = ((UserActivity) getActivity()).getToolbar();
        }
    }

    /**
     * The swipe layout and the list footer are both set to window_color, so the two match.
     */
    protected void setupViewColors() {
        swipeRefreshLayout.setBackgroundColor(ResourceUtils.getColor(R.color.window_color));
        setFootBackground(R.color.window_color);
    }

    protected void setFootBackground(@ColorRes int colorID) {
        loadMoreListView.setFootViewBackground(colorID);
    }

    protected void setItemClickListener(OnItemClickListener clickListener) {
        loadMoreListView.setOnItemClickListener(clickListener);
    }

    /**
     * Does nothing when an override of addDivider did not assign divider.
     */
    protected void removeDivider() {
        if (divider != null) {
            loadMoreListView.removeItemDecoration(divider);
        }
    }

    protected void showFooter() {
        loadMoreListView.showFooter();
    }

    protected void hideLoading() {
        swipeRefreshLayout.setRefreshing(false);
        Logger.log("hideLoadingProgress");
    }

    protected void showLoading() {
        swipeRefreshLayout.setRefreshing(true);
        Logger.log("showLoadingProgress");
    }

    /**
     * Sets the same start and end dimensions as setProgressOffsetDefault.
     */
    protected void setProgressOffsetToolbar() {
        swipeRefreshLayout.setProgressViewOffset(false, getResources().getDimensionPixelSize(R.dimen.progress_view_start),
                getResources().getDimensionPixelSize(R.dimen.progress_view_for_toolbar_end));
    }

    protected void setProgressOffsetDefault() {
        swipeRefreshLayout.setProgressViewOffset(false, getResources().getDimensionPixelSize(R.dimen.progress_view_start),
                getResources().getDimensionPixelSize(R.dimen.progress_view_for_toolbar_end));
    }

    /**
     * Differs from the toolbar and default variants only in its end offset,
     * progress_view_for_detail_end.
     */
    protected void setProgressOffsetDetail() {
        swipeRefreshLayout.setProgressViewOffset(false, getResources().getDimensionPixelSize(R.dimen.progress_view_start),
                getResources().getDimensionPixelSize(R.dimen.progress_view_for_detail_end));
    }

    protected void setProgressOffsetPadding() {
        swipeRefreshLayout.setProgressViewOffset(false, getResources().getDimensionPixelSize(R.dimen.progress_view_start),
                getResources().getDimensionPixelSize(R.dimen.padding_24));
    }

    /**
     * Turns off the pull-to-refresh gesture; the spinner helpers above still call setRefreshing
     * directly.
     */
    protected void disableRefresh() {
        swipeRefreshLayout.setEnabled(false);
    }

    protected void enableRefresh() {
        swipeRefreshLayout.setEnabled(true);
    }

    protected void setRefreshColors() {
        // Three color resources for the spinner arrow, plus a theme-resolved color for the
        // spinner's background.
        swipeRefreshLayout.setColorSchemeResources(R.color.color_accent, R.color.green, R.color.yellow);
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(ResourceUtils.getColor(R.color.progress_background_color));
    }

    protected void setMoveListener(EndlessRecyclerView.OnMoveListener onMoveListener) {
        loadMoreListView.setMoveListener(onMoveListener);
    }

    protected void setMoveListenerWithDistance(EndlessRecyclerView.OnMoveListener onMoveListener) {
        // Same as setMoveListener, but also passes the refresh_icon_move_distance dimension in
        // pixels.
        loadMoreListView.setMoveListener(onMoveListener, getResources().getDimensionPixelSize(R.dimen.refresh_icon_move_distance));
    }

    protected void showNoMore() {
        loadMoreListView.noMoreData();
    }

    protected void onLoadComplete() {
        loadMoreListView.onLoadComplete();
    }

    protected void enableLoadMore() {
        loadMoreListView.canLoadMore();
    }

    @Override
    public void onDestroyView() {
        // Subscriptions are released before the base class tears down the view.
        disposeAll();
        super.onDestroyView();
    }

    private void disposeAll() {
        // Cleared, not disposed: a disposed CompositeDisposable would drop what addDisposable
        // adds once the view is created again.
        if (disposables != null && !disposables.isDisposed()) {
            disposables.clear();
        }
    }

    /**
     * The container is created lazily, on the first add.
     */
    protected void addDisposable(Disposable disposable) {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }

    /**
     * Slides the toolbar and, on MainActivity, the refresh view back to translationY 0, with a
     * deceleration factor of 2. Each view is checked for null separately.
     */
    protected void showToolbars() {
        if (toolbar != null)
            toolbar.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2));
        if (refreshView != null)
            refreshView.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2)).start();

    }
}
