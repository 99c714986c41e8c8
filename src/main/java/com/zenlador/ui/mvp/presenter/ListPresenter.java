package com.zenlador.ui.mvp.presenter;

import android.text.TextUtils;

import com.zenlador.ui.callback.CallbackWrapper;
import com.zenlador.ui.mvp.view.ListView2;
import com.zenlador.ui.network.model.api.RequestCallback;
import com.zenlador.ui.network.model.api.SinaRest;
import com.zenlador.ui.network.model.api.WeicoService;
import com.zenlador.ui.network.model.entities.BaseStatus;
import com.zenlador.ui.network.model.entities.SinaError;
import com.zenlador.ui.network.model.entities.Status;
import com.zenlador.ui.network.model.entities.TimelineResponse;
import com.zenlador.ui.util.SettingsManager;
import com.zenlador.ui.util.ShortUrlHelper;
import com.zenlador.ui.util.StatusCache;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the home timeline into a status list: all followings' statuses, or those of the group
 * whose list id SettingsManager holds ("0" or none: all). Pages go by status id: since_id for
 * newer statuses, max_id for older ones, SettingsManager.getLoadCount() at a time.
 */
public class ListPresenter extends BasePresenter {

    /**
     * Null in PhotoPresenter, which uses only showError of what is here.
     */
    protected final ListView2<BaseStatus> view;

    /** The first page or refresh on its way; a newer request replaces it. */
    private Disposable newest;
    /**
     * True from loadFromCache until the cache answers; meanwhile loadFirstPage only marks itself
     * as wanted.
     */
    private boolean cacheLoading;
    /**
     * Cleared whenever the cache answers, so a wanted first page runs at most once.
     */
    private boolean firstPageWanted;

    public ListPresenter(ListView2<BaseStatus> view) {
        this.view = view;
    }

    /**
     * Shows the cached statuses of the list. A first page asked for meanwhile waits for the
     * cache, and is loaded only when the cache has nothing.
     */
    public void loadFromCache() {
        // Set before the load starts, so any loadFirstPage after this waits for the cache.
        cacheLoading = true;
        addDisposable(StatusCache.loadHomeStatuses(new Consumer<List<Status>>() {
            @Override
            public void accept(List<Status> statuses) throws Exception {
                cacheLoading = false;
                // Cached statuses win: a first page asked for meanwhile is dropped, not loaded on
                // top.
                if (!statuses.isEmpty()) {
                    view.onItemsLoaded(new ArrayList<BaseStatus>(statuses));
                } else if (firstPageWanted) {
                    // cacheLoading is false by now, so this goes to the service instead of waiting
                    // again.
                    loadFirstPage();
                }
                firstPageWanted = false;
            }
        }, SettingsManager.getInstance().getUid(), SettingsManager.getInstance().getListId()));
    }

    /** The newest page, in place of the statuses shown. */
    public void loadFirstPage() {
        if (cacheLoading) {
            firstPageWanted = true;
            return;
        }
        // This goes through replaceNewest, so a first page still on its way from before is
        // dropped.
        replaceNewest(timeline(0, 0).subscribe(new Consumer<TimelineResponse>() {
            @Override
            public void accept(TimelineResponse response) throws Exception {
                view.hideProgress();
                List<BaseStatus> statuses = statusesOf(response);
                view.onNewDataSuccess(statuses, response.getTotal_number());
                // An empty first page leaves nothing to page back from.
                if (statuses.isEmpty()) {
                    view.noMoreData();
                }
            }
        }, hideProgressOnError()));
    }

    public void load() {
        loadFirstPage();
    }

    /** The statuses newer than sinceId, to go on top; with nothing shown (0), the first page. */
    public void refresh(long sinceId) {
        if (sinceId <= 0) {
            loadFirstPage();
            return;
        }
        // This shares newest with loadFirstPage, so a refresh and a first page never both land.
        replaceNewest(timeline(sinceId, 0).subscribe(new Consumer<TimelineResponse>() {
            @Override
            public void accept(TimelineResponse response) throws Exception {
                view.hideProgress();
                view.onRefreshSuccess(statusesOf(response), response.getTotal_number());
            }
        }, hideProgressOnError()));
    }

    /** The page older than the status maxId (the oldest shown), to go at the end. */
    public void loadMore(long maxId) {
        // max_id takes the status itself too; one below leaves it out.
        addDisposable(timeline(0, maxId - 1).subscribe(new Consumer<TimelineResponse>() {
            @Override
            public void accept(TimelineResponse response) throws Exception {
                // Example: maxId 1000 asks for max_id 999, so the oldest status shown is not
                // appended twice. These requests do not go through replaceNewest, so a newer first
                // page or refresh does not drop them.
                List<BaseStatus> statuses = statusesOf(response);
                if (statuses.isEmpty()) {
                    view.noMoreData();
                } else {
                    // Before appendItems, which may find that there is no more.
                    view.canLoadMore();
                    view.appendItems(statuses, response.getTotal_number());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Paging stays on after an error, so the same maxId can be asked for again.
                view.canLoadMore();
                showError(throwable);
            }
        }));
    }

    /** Lists paged by number load the given page here; the timeline pages by id (loadMore(long)). */
    public void loadMore(int page) {
    }

    /**
     * The page from the status maxId down, for a gap in the list below that status: it comes to
     * appendItems like a page for the end, and the view tells the two apart.
     */
    public void loadPrevious(long maxId) {
        // maxId is sent as is, unlike loadMore's maxId - 1, so the page starts with that status.
        addDisposable(timeline(0, maxId).subscribe(new Consumer<TimelineResponse>() {
            @Override
            public void accept(TimelineResponse response) throws Exception {
                view.hideProgress();
                view.appendItems(statusesOf(response), response.getTotal_number());
            }
        }, hideProgressOnError()));
    }

    /**
     * Drops the first page or refresh still on its way: its statuses would come twice, or belong
     * to a list that is no longer shown.
     */
    private void replaceNewest(Disposable request) {
        if (newest != null) {
            newest.dispose();
        }
        newest = request;
    }

    @Override
    public void destroy() {
        super.destroy();
        // newest is not among the addDisposable requests, so super.destroy does not reach it.
        // Passing null leaves nothing to drop later.
        replaceNewest(null);
    }

    /** A page's links resolved and its statuses laid out, to be mapped off the main thread. */
    protected static final Function<TimelineResponse, TimelineResponse> LAY_OUT = new Function<TimelineResponse, TimelineResponse>() {
            @Override
            public TimelineResponse apply(TimelineResponse response) throws Exception {
                // The statuses are changed in place and the same response goes on.
                ShortUrlHelper.resolveStatusShortUrls(response.getStatuses());
                ShortUrlHelper.buildStatusLayouts(response.getStatuses());
                return response;
            }
        };

    /** A page's statuses, laid out as LAY_OUT does it. */
    protected static final Function<TimelineResponse, List<BaseStatus>> LAID_OUT_STATUSES =
            new Function<TimelineResponse, List<BaseStatus>>() {
                @Override
                public List<BaseStatus> apply(TimelineResponse response) throws Exception {
                    // Callers map with this ahead of subscribeOn(io), so the layout runs off the
                    // main thread.
                    return statusesOf(LAY_OUT.apply(response));
                }
            };

    /** One page of the list, its links resolved and its statuses laid out off the main thread. */
    protected Observable<TimelineResponse> timeline(long sinceId, long maxId) {
        // These are read at each request, so a changed list, count or token holds from the next
        // page on.
        SettingsManager settings = SettingsManager.getInstance();
        String token = settings.getAccessToken();
        int count = settings.getLoadCount();
        String listId = settings.getListId();
        WeicoService service = SinaRest.getInstance().getService();
        Observable<TimelineResponse> request = TextUtils.isEmpty(listId) || "0".equals(listId)
                ? service.getAllGroupTimeline(token, sinceId, maxId, count)
                : service.getGroupTimeline(token, sinceId, maxId, count, listId);
        // map comes before subscribeOn, so the request and LAY_OUT both run on io; only the result
        // moves to the main thread.
        return request.map(LAY_OUT).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    private static List<BaseStatus> statusesOf(TimelineResponse response) {
        // Never null: a missing list gives an empty one, which the callers take as no more.
        List<BaseStatus> statuses = new ArrayList<BaseStatus>();
        if (response.getStatuses() != null) {
            statuses.addAll(response.getStatuses());
        }
        return statuses;
    }

    /** The error as the app shows the service's errors (SinaError); a lost token asks for sign-in. */
    protected void showError(Throwable throwable) {
        new CallbackWrapper<Object>(new RequestCallback() {
            @Override
            public void onSuccess(Object modelInstance) {
            }

            @Override
            public void onError(int ret, String msg) {
                SinaError.parseErrorCode(msg);
            }

            @Override
            public void onComplete() {
            }
        }).onError(throwable);
    }

    /** On an error the progress goes and the error shows. */
    protected Consumer<Throwable> hideProgressOnError() {
        return new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                view.hideProgress();
                showError(throwable);
            }
        };
    }

    /** A page by number shown as the first page; a short page means there is no more. */
    protected void showFirstPage(Observable<List<BaseStatus>> page, final int pageSize) {
        // This does not go through replaceNewest, so a newer first page does not drop it. The
        // page's own size is passed as the total.
        addDisposable(page.subscribe(new Consumer<List<BaseStatus>>() {
            @Override
            public void accept(List<BaseStatus> statuses) throws Exception {
                view.hideProgress();
                view.onNewDataSuccess(statuses, statuses.size());
                // Example: with pageSize 20, a page of 12 statuses ends paging; exactly 20 keeps
                // it on, even if none are left.
                if (statuses.size() < pageSize) {
                    view.noMoreData();
                }
            }
        }, hideProgressOnError()));
    }

    /** A later page by number, to go at the end; an empty one means there is no more. */
    protected void appendPage(Observable<List<BaseStatus>> page) {
        addDisposable(page.subscribe(new Consumer<List<BaseStatus>>() {
            @Override
            public void accept(List<BaseStatus> statuses) throws Exception {
                // Only an empty page ends paging; a short one still leaves it on.
                if (statuses.isEmpty()) {
                    view.noMoreData();
                } else {
                    view.canLoadMore();
                    view.appendItems(statuses, statuses.size());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Paging stays on after an error, so the same page can be asked for again.
                view.canLoadMore();
                showError(throwable);
            }
        }));
    }
}
