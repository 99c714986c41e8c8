/*
 * Shows statuses posted near the position LocationHelper holds, along with users found there,
 * using ListPresenter's paging by number. loadFirstPage, also reached through refresh, does
 * nothing until both latitude and longitude are set. Otherwise it starts page 1 of statuses
 * through showFirstPage and a separate page-1 user request whose result goes to userView.
 * loadMore(int) appends later status pages; users only ever come from page 1. Each request reads
 * the position again when it is built.
 */
package com.zenlador.ui.mvp.presenter;

import com.zenlador.ui.mvp.view.ListView2;
import com.zenlador.ui.mvp.view.NearByView;
import com.zenlador.ui.network.model.api.SinaRest;
import com.zenlador.ui.network.model.entities.BaseStatus;
import com.zenlador.ui.network.model.entities.SearchUserResponse;
import com.zenlador.ui.util.LocationHelper;
import com.zenlador.ui.util.SettingsManager;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The statuses posted near the position LocationHelper holds, by page from 1, and the users
 * found there. Nothing is asked while no position is known.
 */
public class NearByPresenter extends ListPresenter {
    private static final int PAGE = 20;

    private final NearByView userView;

    public NearByPresenter(ListView2<BaseStatus> view, NearByView userView) {
        super(view);
        this.userView = userView;
    }

    /** Page 1 and the users, in place of what is shown. */
    public void refresh() {
        loadFirstPage();
    }

    @Override
    public void loadFirstPage() {
        // Without a position the view gets no call at all, not even showProgress or hideProgress.
        if (LocationHelper.getInstance().getLatitude() == null
                || LocationHelper.getInstance().getLongitude() == null) {
            return;
        }
        view.showProgress();
        showFirstPage(page(1), PAGE);
        // Runs beside the status request; its failure shows the error but touches neither the
        // status list nor the progress.
        addDisposable(SinaRest.getInstance().getService()
                .getNearByUser(SettingsManager.getInstance().getAccessToken(),
                        LocationHelper.getInstance().getLatitude(),
                        LocationHelper.getInstance().getLongitude(), PAGE, 1)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SearchUserResponse>() {
                    @Override
                    public void accept(SearchUserResponse response) throws Exception {
                        userView.showHotUsers(response.getUsers());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        showError(throwable);
                    }
                }));
    }

    /** The given page (from 2), to go at the end. */
    @Override
    public void loadMore(int page) {
        // Unlike loadFirstPage, this does not check for a position; it passes whatever
        // LocationHelper holds.
        appendPage(page(page));
    }

    /**
     * LAID_OUT_STATUSES resolves links and builds layouts before observeOn; a null status list
     * becomes an empty page.
     */
    private Observable<List<BaseStatus>> page(int page) {
        return SinaRest.getInstance().getService()
                .getNearByStatus(SettingsManager.getInstance().getAccessToken(),
                        LocationHelper.getInstance().getLatitude(),
                        LocationHelper.getInstance().getLongitude(), PAGE, page)
                .map(LAID_OUT_STATUSES).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
