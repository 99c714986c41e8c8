/*
 * One page of hot posts for a channel, loaded lazily: the first page is requested only once the
 * page is visible and has a view. setUserVisibleHint records visibility and loads at once if the
 * view exists with no items. onActivityCreated covers the case where visibility was set before the
 * view existed. Further pages come from onLoadMore through the same HotStatusPresenter, which
 * createPresenter also hands to the base class.
 */
package com.zenlador.ui.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.squareup.otto.Subscribe;
import com.zenlador.ui.mvp.presenter.BasePresenter;
import com.zenlador.ui.mvp.presenter.HotStatusPresenter;
import com.zenlador.ui.event.FavoriteEvent;
import com.zenlador.ui.event.LikeEvent;
import com.zenlador.ui.network.model.bus.BusProvider;
import com.zenlador.ui.network.model.entities.BaseStatus;
import com.zenlador.ui.network.model.richtext.Logger;

import java.util.List;

public class HotStatusFragment extends BasePageFragment {

    /**
     * Kept only when the fragment has no arguments; newInstance always supplies a channel id.
     */
    private String channelId = "102803_ctg1_8999_-_ctg1_8999";

    private boolean isUserVisible;

    private HotStatusPresenter presenter;

    private int fragmentIndex;

    /**
     * The index and channel id travel in the arguments, so they survive fragment recreation and
     * are read back in onCreate.
     */
    public static HotStatusFragment newInstance(int fragmentIndex, String channelId) {
        HotStatusFragment fragment = new HotStatusFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("key_fragment_index", fragmentIndex);
        bundle.putString("key_channel_id", channelId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so channelId and fragmentIndex already hold their argument
        // values while the base class is created.
        Bundle args = getArguments();
        if (args != null) {
            channelId = args.getString("key_channel_id");
            fragmentIndex = args.getInt("key_fragment_index");
        }
        super.onCreate(savedInstanceState);
        BusProvider.getBus().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusProvider.getBus().unregister(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initListView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (isUserVisible) {
            loadData();
        }
    }

    private void loadData() {
        Logger.log("loaddata");
        presenter.loadFirstPage();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isUserVisible = isVisibleToUser;
        onVisibilityChanged(isVisibleToUser);
    }

    protected void onVisibilityChanged(boolean visible) {
        // Loads only when a view exists and nothing is shown yet, so showing the page again does
        // not reload it.
        if (visible && getView() != null && (items == null || items.isEmpty())) {
            loadData();
        }
    }

    @Override
    public void onNewDataSuccess(List<BaseStatus> statuses, int totalNumber) {
        super.onNewDataSuccess(statuses, totalNumber + 1200);
    }

    public void onLoadComplete() {
    }

    @Override
    public void onLoadMore() {
        // pageIndex is advanced before the request, so each call asks for the next page.
        pageIndex++;
        presenter.loadPage(pageIndex);
    }

    @Override
    protected void createPresenter() {
        presenter = new HotStatusPresenter(this, channelId);
        // Both fields point to the same presenter, so calls made through the base class reach this
        // channel's presenter.
        super.presenter = presenter;
    }

    @Override
    protected void addHeaderView() {

    }

    @Override
    public int getStatusType() {
        return 6;
    }

    @Override
    public void onMove(int toolbarOffset, int totalOffset) {

    }

    @Override
    protected BasePresenter getPresenter() {
        return presenter;
    }

    /**
     * Annotated here so this fragment receives FavoriteEvent from the bus it registered on; the
     * work is done by the base class.
     */
    @Subscribe
    public void onFavoriteChanged(FavoriteEvent event) {
        super.onFavoriteChanged(event);
    }

    @Subscribe
    public void refreshLikeStatus(LikeEvent event) {
        super.onLikeChanged(event);
    }
}
