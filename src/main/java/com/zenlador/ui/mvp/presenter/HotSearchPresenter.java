/*
 * Shows the hot search words in two steps: first those StatusCache kept from an earlier load, then
 * the service's words. The service's words replace the cached ones on screen and are saved for
 * next time. Both requests start together in loadHotSearch, and each subscription is handed to
 * addDisposable. The view's loading, complete and error calls come from the network request only.
 */
package com.zenlador.ui.mvp.presenter;

import com.zenlador.ui.mvp.view.HotSearchView;
import com.zenlador.ui.network.model.api.SinaRest;
import com.zenlador.ui.network.model.entities.HotSearchObject;
import com.zenlador.ui.util.StatusCache;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The hot search words: those kept from the last time first, then the service's, which are kept
 * in their place.
 */
public class HotSearchPresenter extends BasePresenter {
    private final HotSearchView view;

    public HotSearchPresenter(HotSearchView view) {
        this.view = view;
    }

    public void loadHotSearch() {
        addDisposable(StatusCache.loadHotSearches(new Consumer<HotSearchObject>() {
            @Override
            public void accept(HotSearchObject object) throws Exception {
                view.showHotSearches(object.getData());
            }
        }, new Consumer<Throwable>() {
            // A failed cache read is dropped silently: nothing is shown, no error appears, and the
            // network request still goes ahead.
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
        }));
        view.onShowLoading();
        addDisposable(SinaRest.getInstance().getService().getHotSearch()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HotSearchObject>() {
                    @Override
                    public void accept(HotSearchObject object) throws Exception {
                        view.onHideLoading();
                        // A null or empty word list neither overwrites the cache nor replaces the
                        // words shown, so cached words stay visible; onLoadComplete follows either
                        // way.
                        if (object.getData() != null && !object.getData().isEmpty()) {
                            StatusCache.saveHotSearches(object.getData());
                            view.showHotSearches(object.getData());
                        }
                        view.onLoadComplete();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure there is no onLoadComplete, only hide and error, and any
                        // cached words stay on screen.
                        view.onHideLoading();
                        view.onShowError();
                    }
                }));
    }
}
