/*
 * Base for status timelines built on BaseListFragment. It owns the list of statuses shown by a
 * StatusListAdapter2 and keeps it in step with the presenter's results. Each result handler
 * updates items, notifies the adapter and calls onListLoaded with a load type, which passes it on
 * to the onLoadResult hook for subclasses. It also stops video playback when a row scrolls away or
 * the fragment pauses. It updates matching statuses in place when favourite or like events arrive.
 */
package com.zenlador.ui.view.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZMediaManager;
import cn.jzvd.JZUtils;
import cn.jzvd.JZVideoPlayerManager;

import com.bilibili.magicasakura.utils.ThemeUtils;
import com.zenlador.ui.R;
import com.zenlador.ui.mvp.presenter.ListPresenter;
import com.zenlador.ui.event.FavoriteEvent;
import com.zenlador.ui.event.LikeEvent;
import com.zenlador.ui.network.model.entities.BaseStatus;
import com.zenlador.ui.network.model.entities.Status;
import com.zenlador.ui.network.model.richtext.Logger;
import com.zenlador.ui.theme.ResourceUtils;
import com.zenlador.ui.view.adapter.StatusListAdapter2;
import com.zenlador.ui.widget.DividerItemDecoration;
import com.zenlador.ui.widget.EndlessRecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class TimelineFragment extends BaseListFragment<BaseStatus>
        implements EndlessRecyclerView.OnMoveListener {

    /**
     * Created in initAdapter and passed to the adapter there. The handlers change this list in
     * place and then notify the adapter.
     */
    protected List<BaseStatus> items;
    protected LinearLayoutManager layoutManager;
    private DividerItemDecoration divider;

    @Override
    protected void initAdapter() {
        items = new ArrayList<>();
        adapter = new StatusListAdapter2(getActivity(), this, items);
        loadMoreListView.setAdapter(adapter);
        // The cast assumes the list uses a LinearLayoutManager and throws otherwise.
        layoutManager = (LinearLayoutManager) loadMoreListView.getLayoutManager();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        loadMoreListView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // The videoplayer view is used if it exists and is not GONE. Otherwise the
                // rt_videoplayer view is tried.
                JZVideoPlayer jzVideoPlayer = (JZVideoPlayer) view.findViewById(R.id.videoplayer);
                if (jzVideoPlayer != null && jzVideoPlayer.getVisibility() != View.GONE) {
                } else {
                    jzVideoPlayer = (JZVideoPlayer) view.findViewById(R.id.rt_videoplayer);
                }
                if (jzVideoPlayer != null && jzVideoPlayer.getVisibility() == View.VISIBLE) {
                    // Videos are released only when the detached row's player holds the source now
                    // playing and the current player is not fullscreen. A fullscreen video
                    // therefore keeps playing when its row leaves the screen.
                    if (jzVideoPlayer.dataSourceObjects != null && JZUtils.dataSourceObjectsContainsUri(jzVideoPlayer.dataSourceObjects,
                            JZMediaManager.getCurrentDataSource())) {
                        JZVideoPlayer currentJzvd = JZVideoPlayerManager.getCurrentJzvd();
                        if (currentJzvd != null && currentJzvd.currentScreen != JZVideoPlayer.SCREEN_WINDOW_FULLSCREEN) {
                            JZVideoPlayer.releaseAllVideos();
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void addDivider() {
        divider = new DividerItemDecoration(getActivity(), R.drawable.big_divider);
        loadMoreListView.addItemDecoration(divider);
    }

    /**
     * Draws the dividers between statuses in the given colour, e.g. after a theme switch.
     */
    protected void setDividerColor(@ColorRes int colorId) {
        final Drawable drawable = ThemeUtils.tintDrawable(ResourceUtils.getDrawable(R.drawable.big_divider),
                ThemeUtils.getColorById(getActivity(), colorId));
        loadMoreListView.removeItemDecoration(divider);
        // The old decoration is removed first so that dividers are not drawn twice. The
        // initializer swaps in the tinted drawable after the super constructor has loaded
        // big_divider.
        divider = new DividerItemDecoration(getActivity(), R.drawable.big_divider) {
            {
                mDivider = drawable;
            }
        };
        loadMoreListView.addItemDecoration(divider);
    }

    /**
     * Runs before initAdapter, so that a header is in place when the list gets its adapter.
     */
    @Override
    protected void initViews() {
        addHeaderView();
    }

    /**
     * Hook for a header above the statuses (loadMoreListView.addHeaderView).
     */
    protected void addHeaderView() {
    }

    /**
     * Which timeline the list shows: 0 the home timeline.
     */
    public int getStatusType() {
        return 0;
    }

    /**
     * Shows the cached statuses of the timeline of the given type; the cache keeps the home
     * timeline's first page.
     */
    protected void loadFromCache(int statusType) {
        presenter.loadFromCache();
    }

    @Override
    protected void createPresenter() {
        presenter = new ListPresenter(this);
    }

    @Override
    public void onItemsLoaded(List<BaseStatus> list) {
        items.clear();
        items.addAll(list);
        adapter.notifyDataSetChanged();

        // Load types passed on by the handlers: 3 for items loaded, 0 for new data, 1 for refresh,
        // 2 for append. For a full load, positionStart is the header count, which is the position
        // of the first status.
        onListLoaded(list, 3, adapter.getHeaderCount(), list.size());
    }

    @Override
    public void onNewDataSuccess(List<BaseStatus> list, int total) {
        super.onNewDataSuccess(list, total);

        items.clear();
        items.addAll(list);
        adapter.notifyDataSetChanged();

        onListLoaded(list, 0, adapter.getHeaderCount(), list.size());
    }

    @Override
    public void onRefreshSuccess(List<BaseStatus> list, int total) {

        // Refreshed statuses are inserted at the top, ahead of the ones already shown.
        items.addAll(0, list);
        adapter.notifyDataSetChanged();

        onListLoaded(list, 1, adapter.getHeaderCount(),
                list.size());
    }

    @Override
    public void appendItems(List<BaseStatus> list, int total) {
        // merge
        mergeStatusList(items, list);

        // An empty page changes nothing and skips onListLoaded.
        if (!list.isEmpty()) {
            items.addAll(list);
            // Positions include the header rows. Example: with 1 header, 20 old items and 10 new
            // ones, items.size() is 30, so positionStart = 30 - 10 + 1 = 21 and 10 rows are
            // announced from there.
            int positionStart = items.size() - list.size() + adapter.getHeaderCount();
            int itemCount = list.size();
            adapter.notifyItemRangeInserted(positionStart, itemCount);
            onListLoaded(list, 2, positionStart,
                    itemCount);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    protected void onListLoaded(List<BaseStatus> appendList, int loadType,
                              int positionStart, int itemCount) {
        onLoadResult(loadType);
    }

    protected void onLoadResult(int loadType) {

    }

    /**
     * Updates only the first item whose id matches and does not notify the adapter. The cast
     * assumes that item is a Status.
     */
    protected void onFavoriteChanged(FavoriteEvent favoriteEvent) {

        if (items != null) {
            for (BaseStatus s : items) {
                if (s != null && s.id == favoriteEvent.id) {
                    Logger.log("onFavoriteChanged:id=" + favoriteEvent.id + " favorite=" + favoriteEvent.isFavorited());
                    ((Status) s).favorited = favoriteEvent.isFavorited();
                    break;
                }
            }
        }
    }

    /**
     * Copies the counters and like state from the event's status onto the first item with the same
     * id, redraws the list and returns that item. Returns null when items is null or no id
     * matches.
     */
    protected Status onLikeChanged(LikeEvent likeEvent) {
        final Status likeStatus = likeEvent.getStatus();
        if (items != null) {
            for (BaseStatus s : items) {
                if (s != null && s.id == likeStatus.id) {
                    Status status = (Status) s;
                    status.comments_count = likeStatus.comments_count;
                    status.reposts_count = likeStatus.reposts_count;
                    status.attitudes_count = likeStatus.attitudes_count;
                    status.isLike = likeStatus.isLike;
                    adapter.notifyDataSetChanged();
                    return status;
                }
            }
        }
        return null;
    }


    @Override
    public void onPause() {
        super.onPause();
        // Any playing video is stopped whenever the fragment pauses.
        JZVideoPlayer.releaseAllVideos();
    }
}
