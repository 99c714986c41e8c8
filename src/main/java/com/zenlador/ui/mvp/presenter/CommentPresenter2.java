/*
 * Builds one request per tab in page(), lays out the comment texts off the main thread, and then,
 * on the main thread, stores the cursor for the following page in next before any subscriber sees
 * the answer. loadFirst and loadMore share that field. Each first-page answer resets next, and
 * loadMore reads it to decide whether to ask at all. Only the first-page request is kept in
 * firstPage, so a newer reload cancels one still in flight.
 */
package com.zenlador.ui.mvp.presenter;

import com.zenlador.ui.mvp.view.ListDataView;
import com.zenlador.ui.mvp.view.ListView2;
import com.zenlador.ui.network.model.api.SinaRest;
import com.zenlador.ui.network.model.api.WeicoService;
import com.zenlador.ui.network.model.entities.Status;
import com.zenlador.ui.network.model.entities.StatusComment;
import com.zenlador.ui.network.model.entities.StatusCommentResponse;
import com.zenlador.ui.util.ShortUrlHelper;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import okhttp3.FormBody;

/**
 * Loads the comments (tab type 0, hottest or newest first) or the reposts (tab type 1) of the
 * status dataView.getSourceId(), or the replies on the floors of the comment dataView.getSourceId()
 * (tab type 2), a page at a time, and likes comments. The comment tab also reloads the status, for
 * its counts.
 */
public class CommentPresenter2 extends ListPresenter {
    /**
     * Values for setSortType. Only the comment tab (tab type 0) reads the order, in page() and in
     * its doOnNext.
     */
    public static final int SORT_HOT = 0;
    public static final int SORT_TIME = 1;
    /**
     * Rows asked for per request. For the hot comments it is also how the total is turned into a
     * last page number.
     */
    private static final int PAGE_SIZE = 20;

    private final ListView2<StatusComment> listView;
    private final ListDataView dataView;
    /**
     * Defaults to 0, the comment tab. page() and itemsOf read it on every request, so it has to be
     * set before loadFirstPage.
     */
    private int tabType;
    private int sortType = SORT_HOT;
    /** The next page: a page number for the hot comments, else the max_id the server gave (0: none). */
    private long next;
    /**
     * Disposed by the next loadFirst, so an older first-page answer cannot reach the views or
     * rewrite next after a newer one was asked for.
     */
    private Disposable firstPage;

    public CommentPresenter2(ListView2<StatusComment> listView, ListDataView dataView) {
        // The status list's view of ListPresenter isn't used: the two views here take the results.
        super(null);
        this.listView = listView;
        this.dataView = dataView;
    }

    public void setTabType(int tabType) {
        this.tabType = tabType;
    }

    /** A new order reloads the comments in place of those shown. */
    public void setSortType(int sortType) {
        // Picking the same order again does nothing, and no request is made.
        if (this.sortType != sortType) {
            this.sortType = sortType;
            loadFirst(true);
        }
    }

    @Override
    public void loadFirstPage() {
        loadFirst(false);
    }

    @Override
    public void refresh(long sinceId) {
        // sinceId is not used. A refresh fetches the first page again and replaces the list.
        loadFirst(true);
    }

    @Override
    public void loadMore(long lastId) {
        // next is 0 before any page has arrived and after the last one, so no request is made in
        // either case.
        if (next == 0) {
            listView.noMoreData();
            return;
        }
        // page()'s doOnNext runs before this consumer, so by the check further down next already
        // holds the cursor after this page.
        addDisposable(page(next).subscribe(new Consumer<StatusCommentResponse>() {
            @Override
            public void accept(StatusCommentResponse response) throws Exception {
                List<StatusComment> list = itemsOf(response);
                // An empty page ends paging even when the server still gave a cursor.
                if (list.isEmpty()) {
                    listView.noMoreData();
                    return;
                }
                listView.canLoadMore();
                dataView.onMoreLoaded(list, response.getTotal_number());
                if (next == 0) {
                    listView.noMoreData();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // next is only written on success, so a retry asks for the same page again.
                listView.canLoadMore();
                showError(throwable);
            }
        }));
    }

    /** The like was already toggled on the comment (isLike); this tells the server. */
    public void likeComment(StatusComment comment, long sourceId) {
        WeicoService service = SinaRest.getInstance().getService();
        // isLike true sends a like, and false sends a cancel as a form with the comment id and the
        // type "comment".
        Observable<String> request = comment.isLike
                ? service.likeComment(comment.id, "comment", null)
                : service.cancelLike(new FormBody.Builder().add("object_id", String.valueOf(comment.id))
                .add("object_type", "comment").build());
        // The answer body is not read, and a failure is only passed to showError.
        addDisposable(request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        showError(throwable);
                    }
                }));
    }

    /** The first page, for onDataLoaded or, replacing what is shown, for onRefreshed. */
    private void loadFirst(final boolean replace) {
        if (firstPage != null) {
            firstPage.dispose();
        }
        // page(0) picks each tab's first request, and its doOnNext resets next from this answer.
        firstPage = page(0).subscribe(new Consumer<StatusCommentResponse>() {
            @Override
            public void accept(StatusCommentResponse response) throws Exception {
                List<StatusComment> list = itemsOf(response);
                listView.hideProgress();
                if (replace) {
                    dataView.onRefreshed(list, response.getTotal_number());
                } else {
                    dataView.onDataLoaded(list, response.getTotal_number());
                }
                // A next of 0 here means everything fit on one page.
                if (next == 0) {
                    listView.noMoreData();
                } else {
                    listView.canLoadMore();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                listView.hideProgress();
                dataView.onLoadError();
                showError(throwable);
            }
        });
        addDisposable(firstPage);
        // The status request runs alongside the first page, not after it, so the two answers can
        // arrive in either order.
        if (tabType == 0) {
            loadStatus();
        }
    }

    private void loadStatus() {
        addDisposable(SinaRest.getInstance().getLongWeibo(dataView.getSourceId())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Status>() {
                    @Override
                    public void accept(Status status) throws Exception {
                        dataView.onStatusLoaded(status);
                    }
                }, new Consumer<Throwable>() {
                    // A failed status load is dropped; the list results do not depend on it.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                }));
    }

    /** The page after cursor (0: the first), its texts laid out off the main thread. */
    private Observable<StatusCommentResponse> page(final long cursor) {
        WeicoService service = SinaRest.getInstance().getService();
        long id = dataView.getSourceId();
        Observable<StatusCommentResponse> request;
        // Floor replies: cursor 0 takes the first request, and any other cursor is sent to the
        // "more" request as the max id the server gave.
        if (tabType == 2) {
            request = cursor == 0 ? service.getFloorComment(PAGE_SIZE, id, 0, 1, 1, null, 0)
                    : service.getMoreFloorComment(PAGE_SIZE, id, 0, 1, 1, null, 0, cursor, 0, 0);
        } else if (tabType != 0) {
            request = service.getStatusRepost(0, cursor, PAGE_SIZE, id, 1, null);
        } else if (sortType == SORT_HOT) {
            // Hot comments are paged by number, so cursor 0 becomes page 1.
            request = service.getHotStatusComment(cursor == 0 ? 1 : (int) cursor, PAGE_SIZE, id, null);
        } else if (cursor == 0) {
            request = service.getStatusComment(PAGE_SIZE, id, 0, 1, 0, null, 0);
        } else {
            request = service.getMoreStatusComment(PAGE_SIZE, id, 0, 1, 0, null, 0, cursor, 0);
        }
        return request.map(new Function<StatusCommentResponse, StatusCommentResponse>() {
            @Override
            public StatusCommentResponse apply(StatusCommentResponse response) throws Exception {
                ShortUrlHelper.buildCommentSpans(itemsOf(response));
                return response;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<StatusCommentResponse>() {
                    @Override
                    public void accept(StatusCommentResponse response) throws Exception {
                        if (tabType == 0 && sortType == SORT_HOT) {
                            int page = cursor == 0 ? 1 : (int) cursor;
                            // Example: with 45 comments, page 2 gives 2*20=40<45, so next is 3.
                            // Page 3 gives 60 ≥ 45, so next is 0.
                            next = page * PAGE_SIZE < response.getTotal_number() ? page + 1 : 0;
                        } else {
                            // Every other list takes the server's max_id, and a 0 ends paging.
                            next = response.getMax_id();
                        }
                    }
                });
    }

    private List<StatusComment> itemsOf(StatusCommentResponse response) {
        // Tab type 1 reads the reposts and every other type the comments. A null list becomes an
        // empty one, so callers can test isEmpty.
        List<StatusComment> list = tabType != 1 ? response.getComments() : response.getReposts();
        return list != null ? list : new ArrayList<StatusComment>();
    }
}
