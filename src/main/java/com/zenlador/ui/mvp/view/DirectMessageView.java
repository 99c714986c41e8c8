package com.zenlador.ui.mvp.view;

import com.zenlador.ui.network.model.entities.DirectMessageUserModel;

import java.util.List;

/**
 * The conversation inbox. total is the number of conversations the server holds.
 */
public interface DirectMessageView {

    void onCacheLoaded(List<DirectMessageUserModel> messages, int total);

    void onDataLoaded(List<DirectMessageUserModel> list, int total);

    /**
     * The first page again, in place of the conversations shown.
     */
    void onRefreshed(List<DirectMessageUserModel> list, int total);

    /**
     * The next page, to go at the end.
     */
    void onMoreLoaded(List<DirectMessageUserModel> list, int total);

    /**
     * A load failed; no list comes with it.
     */
    void onLoadError();
}
