package com.zenlador.ui.mvp.view;

import com.zenlador.ui.network.model.entities.Status;
import com.zenlador.ui.network.model.entities.StatusComment;

import java.util.List;

/**
 * A status's comment or repost list as CommentPresenter2 fills it; total is the count the server
 * gives for the whole list.
 */
public interface ListDataView {

    /** The first page. */
    void onDataLoaded(List<StatusComment> list, int total);

    /** The first page again, in place of the items shown. */
    void onRefreshed(List<StatusComment> list, int total);

    /** The next page, to go at the end. */
    void onMoreLoaded(List<StatusComment> list, int total);

    /**
     * A load failed; no list comes with it.
     */
    void onLoadError();

    void onListUpdated(List<StatusComment> list);

    /** The status again, with its current counts. */
    void onStatusLoaded(Status status);

    /**
     * The id of the status whose list is shown.
     */
    long getSourceId();

    /**
     * Whether comments or reposts are listed.
     */
    int getType();
}
