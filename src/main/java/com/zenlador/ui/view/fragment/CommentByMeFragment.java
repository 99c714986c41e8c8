/*
 * Lists comments in a CommentListAdapter backed by the comments list, which the presenter
 * callbacks edit in place. onViewCreated triggers the first load, and a full load replaces the
 * list. Earlier comments are inserted at the top; later ones are trimmed by mergeStatusList and
 * then appended. Refresh and load-more pass the adapter's first and last ids to CommentPresenter.
 */
package com.zenlador.ui.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.zenlador.ui.mvp.presenter.BasePresenter;
import com.zenlador.ui.mvp.presenter.CommentPresenter;
import com.zenlador.ui.mvp.view.CommentListView;
import com.zenlador.ui.network.model.entities.Comment;
import com.zenlador.ui.util.SettingsManager;
import com.zenlador.ui.view.adapter.CommentListAdapter;
import com.zenlador.ui.widget.EndlessRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我发出的评论列表
 */

public class CommentByMeFragment extends BaseListFragment<Comment>
        implements EndlessRecyclerView.OnMoveListener, CommentListView {
    private List<Comment> comments;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The move callback registered here is this fragment's own onMove, which is empty.
        setMoveListener(this);
        //request
        presenter.load();
    }

    @Override
    protected void initViews() {

    }

    @Override
    public void onRefresh() {
        ((CommentPresenter) presenter).refreshComments(adapter.getFirstMid(), 0);
    }

    @Override
    protected void initAdapter() {
        comments = new ArrayList<>();
        adapter = new CommentListAdapter(getActivity(), this, comments);
        loadMoreListView.setAdapter(adapter);
    }

    @Override
    public void onLoadMore() {
        ((CommentPresenter) presenter).loadMoreComments(0, adapter.getLastId());
    }

    @Override
    protected void createPresenter() {
        presenter = new CommentPresenter(this);
    }

    public int getPageSize() {
        return 20;
    }

    /**
     * Replaces the whole list, then issues another refresh from the new first id.
     */
    @Override
    public void onCommentsRefreshed(List<Comment> list) {
        comments.clear();
        comments.addAll(list);
        adapter.notifyDataSetChanged();
        ((CommentPresenter) presenter).refreshComments(adapter.getFirstMid(), 0);
    }

    @Override
    public void onCommentsLoaded(List<Comment> list, int total) {
        super.onCommentsLoaded(list, total);
        comments.clear();
        comments.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPreviousComments(List<Comment> list, int size) {
        if (list.isEmpty()) {
            return;
        }
        // A full page means the list is replaced rather than extended. With a load count of 20, 20
        // results replace everything, while 5 are placed ahead of the existing items.
        if (list.size() >= SettingsManager.getInstance().getLoadCount()) {
            // The removal is reported before clearing, because comments.size() must still give the
            // old count.
            adapter.notifyItemRangeRemoved(adapter.getHeaderCount(), comments.size());
            comments.clear();
        }
        // New items go to the top, just after any header rows.
        comments.addAll(0, list);
        adapter.notifyItemRangeInserted(adapter.getHeaderCount(), list.size());
    }

    @Override
    public void onNextComments(List<Comment> list, int size) {

        // This may shrink or empty list, so the empty check and the insert range below must come
        // after it.
        mergeStatusList(comments, list);

        if (list.isEmpty()) {
            return;
        }
        // The insert position is taken before addAll, so it points just past the old last item,
        // after any headers.
        int startPosition = adapter.getHeaderCount() + comments.size();

        comments.addAll(list);
        adapter.notifyItemRangeInserted(startPosition, list.size());

    }

    @Override
    public void onNoneLoaded() {

    }

    @Override
    protected BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onMove(int toolbarOffset, int totalOffset) {

    }
}
