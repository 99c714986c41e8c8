package com.zenlador.ui.mvp.presenter;

import com.zenlador.ui.mvp.view.ListView2;
import com.zenlador.ui.network.model.api.SinaRest;
import com.zenlador.ui.network.model.entities.BaseStatus;
import com.zenlador.ui.network.model.entities.TimelineResponse;
import com.zenlador.ui.util.SettingsManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads one user's timeline as ListPresenter loads the home timeline; the filter is the index
 * into user_home_filter_array (0 all statuses, 1 originals only), sent as the feature.
 */
public class UserPresenter extends ListPresenter {

    /**
     * timeline() reads uid and filter. loadFiltered must run first, because refresh and loadMore
     * reuse the stored uid.
     */
    private long uid;
    private int filter;

    public UserPresenter(ListView2<BaseStatus> view) {
        super(view);
    }

    /** The first page of all the user's statuses (maxId 0), or of those from maxId down. */
    public void loadUser(long uid, long maxId) {
        loadFiltered(uid, maxId, 0);
    }

    public void loadFiltered(long uid, long maxId, int filter) {
        this.uid = uid;
        this.filter = filter;
        // A maxId above 0 loads statuses from maxId down. A maxId of 0 or less loads the first
        // page.
        if (maxId > 0) {
            loadPrevious(maxId);
        } else {
            loadFirstPage();
        }
    }

    /**
     * The filter is stored before delegating, so that timeline() sends the new one.
     */
    public void refresh(long sinceId, int filter) {
        this.filter = filter;
        refresh(sinceId);
    }

    public void loadMore(long maxId, int filter) {
        this.filter = filter;
        loadMore(maxId);
    }

    @Override
    protected Observable<TimelineResponse> timeline(long sinceId, long maxId) {
        // The filter is sent as text, e.g. filter 1 goes out as "1".
        return SinaRest.getInstance().getService()
                .getWeicoUserStatus(sinceId, maxId, SettingsManager.getInstance().getLoadCount(), uid,
                        String.valueOf(filter), "0", null)
                .map(LAY_OUT).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
