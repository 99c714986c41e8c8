/*
 * Lists direct messages in pages, backed by an UnFollowMessagePresenter. The fragment is
 * registered on the event bus from onCreate to onDestroy. The first load is requested once the
 * view exists. New data is appended and the list scrolls to the top, a non-empty refresh replaces
 * the whole list, and later pages are appended. After each of these, updateLoadMoreState compares
 * the loaded count with the server total. onItemsLoaded, onLoadError and the callbacks that take
 * DirectMessageUserModel lists do nothing.
 */
package com.zenlador.ui.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.zenlador.ui.R;
import com.zenlador.ui.mvp.presenter.BasePresenter;
import com.zenlador.ui.mvp.presenter.UnFollowMessagePresenter;
import com.zenlador.ui.mvp.view.DirectMessageView;
import com.zenlador.ui.theme.ResourceUtils;
import com.zenlador.ui.network.model.bus.BusProvider;
import com.zenlador.ui.network.model.entities.DirectMessage;
import com.zenlador.ui.network.model.entities.DirectMessageUserModel;
import com.zenlador.ui.util.AppUtils;
import com.zenlador.ui.view.adapter.UnFollowConversationAdapter;
import com.zenlador.ui.widget.EndlessRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class UnFollowMessageFragment extends BaseListFragment<DirectMessage>
        implements DirectMessageView, EndlessRecyclerView.OnMoveListener {

    /**
     * Passed to the adapter when it is created. Handlers change it in place and then notify the
     * adapter.
     */
    private List<DirectMessage> messages;
    /**
     * Number of the last page requested. It starts at 1 and goes back to 1 on refresh.
     */
    private int pageIndex = 1;

    @Override
    protected void initViews() {
    }

    @Override
    protected void initAdapter() {
        messages = new ArrayList<>();
        // disposables is not declared in this class and is handed to the adapter as it is.
        adapter = new UnFollowConversationAdapter(getActivity(), messages, disposables);
        loadMoreListView.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate rather than onCreateView keeps the subscription alive across
        // view re-creation.
        BusProvider.getBus().register(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadMoreListView.setBackgroundColor(ResourceUtils.getColor(R.color.timeline_divider_color));

        ((UnFollowMessagePresenter) presenter).loadData();
    }

    @Override
    protected void createPresenter() {
        presenter = new UnFollowMessagePresenter(this, this);
    }

    public int getListType() {
        return 7;
    }

    @Override
    public void onItemsLoaded(List<DirectMessage> msgs) {

    }

    @Override
    public void onNewDataSuccess(List<DirectMessage> items, int total) {
        // New data is added after what is already there instead of replacing it.
        messages.addAll(items);
        adapter.notifyDataSetChanged();

        AppUtils.scrollToTop(loadMoreListView);
        updateLoadMoreState(messages, total);
    }

    private void updateLoadMoreState(List<DirectMessage> messages, int total) {
        // Load-more is switched off once the loaded count reaches the server total, e.g. 20
        // messages with total 20. Nothing here turns it back on.
        if (messages.size() >= total) {
            showNoMore();
        }
    }

    @Override
    public void onRefreshSuccess(List<DirectMessage> items, int total) {
        // An empty refresh keeps the current messages and leaves the load-more state unchanged.
        if (!items.isEmpty()) {
            messages.clear();
            // Since the list was just cleared, inserting at index 0 gives the same result as a
            // plain addAll.
            messages.addAll(0, items);
            adapter.notifyDataSetChanged();
            AppUtils.scrollToTop(loadMoreListView);
            updateLoadMoreState(messages, total);
        }
    }

    @Override
    public void appendItems(List<DirectMessage> items, int total) {
        // Example: with 20 loaded, a page of 10 and a total of 30, the count becomes 30, which
        // reaches the total, so showNoMore is called.
        messages.addAll(items);
        adapter.notifyDataSetChanged();
        updateLoadMoreState(messages, total);

    }

    public void onUserModelsLoaded(List<DirectMessageUserModel> userModels, int total) {

    }


    public void onRetry() {

    }

    @Override
    public void onCacheLoaded(List<DirectMessageUserModel> models, int total) {
    }

    @Override
    public void onDataLoaded(List<DirectMessageUserModel> list, int total) {
    }

    @Override
    public void onRefreshed(List<DirectMessageUserModel> list, int total) {
    }

    @Override
    public void onMoreLoaded(List<DirectMessageUserModel> list, int total) {
    }

    @Override
    public void onLoadError() {
    }

    @Override
    public void onMove(int toolbarOffset, int totalOffset) {

    }

    @Override
    protected BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    public void onRefresh() {
        // Going back to page 1 means the next load-more asks for page 2.
        pageIndex = 1;
        ((UnFollowMessagePresenter) presenter).refresh();
    }

    @Override
    public void onLoadMore() {
        // Increased before the request, for example from 1 to 2 on the first load-more.
        ++pageIndex;
        ((UnFollowMessagePresenter) presenter).loadMessages(pageIndex);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        BusProvider.getBus().unregister(this);
    }
}
