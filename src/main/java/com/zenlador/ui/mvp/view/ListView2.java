package com.zenlador.ui.mvp.view;

import android.app.Activity;

import com.zenlador.ui.network.model.entities.Topic;
import com.zenlador.ui.network.model.entities.User;

import java.util.List;

/**
 * A list screen as its presenter drives it: the progress and paging state, and the items (T) as
 * they arrive.
 */
public interface ListView2<T> {

    void showProgress();

    void hideProgress();

    /**
     * A load ended, with items or not.
     */
    void loadComplete();

    /** The end of the list was reached: no more loading at the bottom. */
    void noMoreData();

    /** Loading at the bottom may go on. */
    void canLoadMore();

    Activity getContext();

    long getRequestId();

    void onUserLoaded(User user);

    void onTopicsLoaded(List<Topic> topics);

    /**
     * The first page of a comment list, with the server's total for the whole list.
     */
    void onCommentsLoaded(List<T> list, int total);

    /** Items from the cache, in place of those shown. */
    void onItemsLoaded(List<T> list);

    /** The first page, in place of the items shown. */
    void onNewDataSuccess(List<T> list, int total);

    /** Items newer than those shown, to go on top. */
    void onRefreshSuccess(List<T> list, int total);

    /** Items older than those shown, to go at the end. */
    void appendItems(List<T> list, int total);
}
