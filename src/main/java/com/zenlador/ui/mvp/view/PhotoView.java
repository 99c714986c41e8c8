package com.zenlador.ui.mvp.view;

import com.zenlador.ui.network.model.entities.StatusPic;

import java.util.List;

/**
 * A user's photo grid as PhotoPresenter fills it; total is how many photos the grid can hold at
 * most, so that it stops loading once it has them all.
 */
public interface PhotoView {

    /** A page of photos, to go at the end. */
    void onPhotosLoaded(List<StatusPic> photos, int total);

    /**
     * More photos, to go at the end.
     */
    void onMorePhotosLoaded(List<StatusPic> photos, int total);

    void onNextPage(List<StatusPic> photos, int total);

    /**
     * Photos in place of those shown.
     */
    void onRefreshed(List<StatusPic> photos);

    /** A load ended, with photos or not. */
    void onLoadComplete();

    void onLoadFailed();

    int getPageType();
}
