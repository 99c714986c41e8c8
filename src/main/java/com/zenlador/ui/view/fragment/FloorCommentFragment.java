/*
 * Lists the replies under one comment. newInstance stores the status and the comment id in the
 * arguments, initAdapter builds a StatusCommentAdapter over a local list, and a CommentPresenter2
 * loads into it, with getSourceId giving the comment id. Loaded pages are appended, and a refresh
 * replaces the list. From onCreate to onDestroy the fragment is registered on the Otto bus, so a
 * posted StatusComment with a matching id is removed from the list.
 */
package com.zenlador.ui.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.squareup.otto.Subscribe;
import com.zenlador.ui.R;
import com.zenlador.ui.mvp.presenter.BasePresenter;
import com.zenlador.ui.mvp.presenter.CommentPresenter2;
import com.zenlador.ui.mvp.view.ListDataView;
import com.zenlador.ui.network.model.bus.BusProvider;
import com.zenlador.ui.network.model.entities.Status;
import com.zenlador.ui.network.model.entities.StatusComment;
import com.zenlador.ui.util.ToastUtils;
import com.zenlador.ui.view.adapter.StatusCommentAdapter;
import com.zenlador.ui.widget.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * The replies on the floors of one comment of a status, a page at a time, in the rows of the
 * status's comment list.
 */
public class FloorCommentFragment extends BaseListFragment<StatusComment> implements ListDataView {
    private List<StatusComment> comments;

    public static FloorCommentFragment newInstance(Status status, long commentId) {
        Bundle bundle = new Bundle();
        FloorCommentFragment fragment = new FloorCommentFragment();
        bundle.putParcelable("intent_key_status", status);
        bundle.putLong("key_cid", commentId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy; the bus delivers events to the fragment until then.
        BusProvider.getBus().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusProvider.getBus().unregister(this);
    }

    /** A reply deleted from its row (CommonService) leaves the list. */
    @Subscribe
    public void deleteCommentSuccess(StatusComment deleted) {
        // Ids are compared, not objects, so a posted copy matches the row's own. Only the first
        // match is removed, and the toast shows only when one is found.
        for (int i = 0; i < comments.size(); i++) {
            if (comments.get(i).id == deleted.id) {
                ToastUtils.show(R.string.delete_comment_success);
                comments.remove(i);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first page is requested as soon as the view exists, with the refresh indicator
        // shown.
        refreshBackground();
        showRefreshing();
        presenter.load();
    }

    @Override
    protected void addDivider() {
        loadMoreListView.addItemDecoration(new DividerItemDecoration(getActivity(),
                R.drawable.normal_divider, false));
    }

    @Override
    protected void createPresenter() {
        presenter = new CommentPresenter2(this, this);
        ((CommentPresenter2) presenter).setTabType(2);
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initAdapter() {
        // The status passed to newInstance; its id keys the adapter, and the adapter also gets the
        // whole status.
        Status status = getArguments().getParcelable("intent_key_status");
        comments = new ArrayList<>();
        adapter = new StatusCommentAdapter(getActivity(), this, (CommentPresenter2) presenter,
                status.id, comments, true);
        ((StatusCommentAdapter) adapter).setStatus(status);
        loadMoreListView.setAdapter(adapter);
        loadMoreListView.addFooter();
    }

    @Override
    public void onDataLoaded(List<StatusComment> list, int total) {
        comments.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefreshed(List<StatusComment> list, int total) {
        // A refresh clears first, then shares the append and redraw of onDataLoaded; total is not
        // used.
        comments.clear();
        onDataLoaded(list, total);
    }

    @Override
    public void onMoreLoaded(List<StatusComment> list, int total) {
        onDataLoaded(list, total);
    }

    @Override
    public void onLoadError() {
    }

    @Override
    public void onListUpdated(List<StatusComment> list) {
    }

    @Override
    public void onStatusLoaded(Status status) {
    }

    /** The comment whose floors are listed. */
    @Override
    public long getSourceId() {
        return getArguments().getLong("key_cid");
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    protected BasePresenter getPresenter() {
        return presenter;
    }
}
