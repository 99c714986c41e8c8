/*
 * Loads one of three comment lists, chosen by type, into a CommentListView. load, refreshComments
 * and loadMoreComments all build their request through comments. comments reads the token and page
 * size from the settings, picks the service call by type and prepares each comment's spannable
 * text off the main thread. The subscribers then call the view on the main thread. Every request
 * goes through addDisposable and every failure through error.
 */
package com.zenlador.ui.mvp.presenter;

import com.zenlador.ui.mvp.view.CommentListView;
import com.zenlador.ui.network.model.api.SinaRest;
import com.zenlador.ui.network.model.api.WeicoService;
import com.zenlador.ui.network.model.entities.Comment;
import com.zenlador.ui.network.model.entities.CommentResponse;
import com.zenlador.ui.util.SettingsManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the comments I sent (BY_ME), the comments to me (TO_ME) or the comments mentioning me
 * (MENTIONS), paged by comment id like the timelines. The int filter of refreshComments and
 * loadMoreComments is 0 (all comments); the service's lists take no other.
 */
public class CommentPresenter extends ListPresenter {
    public static final int BY_ME = 0;
    public static final int TO_ME = 1;
    public static final int MENTIONS = 2;

    private final CommentListView commentView;
    private final int type;

    public CommentPresenter(CommentListView view) {
        this(view, BY_ME);
    }

    public CommentPresenter(CommentListView view, int type) {
        // The base presenter gets null as its view; every view call here goes through commentView.
        super(null);
        this.commentView = view;
        this.type = type;
    }

    /** The first page, in place of the comments shown. */
    @Override
    public void load() {
        addDisposable(comments(0, 0).subscribe(new Consumer<CommentResponse>() {
            @Override
            public void accept(CommentResponse response) throws Exception {
                commentView.hideProgress();
                List<Comment> list = response.getComments();
                // Paging is reopened before the list arrives, and an empty first page is also
                // reported as none loaded.
                commentView.canLoadMore();
                commentView.onCommentsLoaded(list, response.getTotal_number());
                if (list.isEmpty()) {
                    commentView.onNoneLoaded();
                }
            }
        }, error()));
    }

    /** The comments newer than sinceId, to go on top; with nothing shown (0), the first page. */
    public void refreshComments(long sinceId, int filter) {
        // sinceId 0 or less means nothing is shown, so an empty page gives onNoneLoaded and a
        // non-empty one onCommentsRefreshed; with sinceId 500 the result, empty or not, goes to
        // onPreviousComments. filter is not sent.
        final boolean first = sinceId <= 0;
        addDisposable(comments(sinceId, 0).subscribe(new Consumer<CommentResponse>() {
            @Override
            public void accept(CommentResponse response) throws Exception {
                commentView.hideProgress();
                List<Comment> list = response.getComments();
                if (!first) {
                    commentView.onPreviousComments(list, response.getTotal_number());
                } else if (list.isEmpty()) {
                    commentView.onNoneLoaded();
                } else {
                    commentView.onCommentsRefreshed(list);
                }
            }
        }, error()));
    }

    /** The page older than the comment maxId (the oldest shown), to go at the end. */
    public void loadMoreComments(int filter, long maxId) {
        // The upper id is one below the oldest shown (maxId 1000 sends 999), so that comment is
        // not fetched again; an empty page ends paging with noMoreData.
        addDisposable(comments(0, maxId - 1).subscribe(new Consumer<CommentResponse>() {
            @Override
            public void accept(CommentResponse response) throws Exception {
                List<Comment> list = response.getComments();
                if (list.isEmpty()) {
                    commentView.noMoreData();
                } else {
                    commentView.canLoadMore();
                    commentView.onNextComments(list, response.getTotal_number());
                }
            }
        }, error()));
    }

    private Consumer<Throwable> error() {
        return new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                commentView.hideProgress();
                // Reopens paging after a failure so the next scroll can retry, then hands the
                // error to the inherited showError.
                commentView.canLoadMore();
                showError(throwable);
            }
        };
    }

    /** One page of the list, laid out off the main thread; comments always a list. */
    private Observable<CommentResponse> comments(long sinceId, long maxId) {
        // Token and count are read on every call, so a changed load count applies to the next
        // request.
        SettingsManager settings = SettingsManager.getInstance();
        String token = settings.getAccessToken();
        int count = settings.getLoadCount();
        WeicoService service = SinaRest.getInstance().getService();
        // TO_ME and MENTIONS have their own calls; BY_ME and any other type use getCommentByMe.
        Observable<CommentResponse> request = type == TO_ME
                ? service.getCommentToMe(token, count, sinceId, maxId)
                : type == MENTIONS
                ? service.getMentionComment(token, count, sinceId, maxId)
                : service.getCommentByMe(token, count, sinceId, maxId);
        return request.map(new Function<CommentResponse, CommentResponse>() {
            @Override
            public CommentResponse apply(CommentResponse response) throws Exception {
                // A null comment list becomes an empty one, and each comment's spannable text is
                // built here on the io thread, before the result reaches the main thread.
                List<Comment> list = new ArrayList<Comment>();
                if (response.getComments() != null) {
                    for (Comment comment : response.getComments()) {
                        comment.createSpannableString();
                        list.add(comment);
                    }
                }
                response.setComments(list);
                return response;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
