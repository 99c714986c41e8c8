package com.zenlador.ui.mvp.view;

import android.app.Activity;

import com.zenlador.ui.network.model.entities.HotSearch;

import java.util.List;

/**
 * The search screen's hot words as HotSearchPresenter fills them.
 */
public interface HotSearchView {

    /**
     * The hot words, in place of those shown.
     */
    void showHotSearches(List<HotSearch> hotSearches);

    void onShowLoading();

    void onHideLoading();

    void onShowError();

    /**
     * A load ended, with words or not.
     */
    void onLoadComplete();

    Activity getContext();
}
