/*
 * loadData reads the cached rows for the signed-in uid on the io scheduler, rebuilds each row from
 * its stored JSON on the main thread, and passes them on with the cursor from the first row. An
 * empty cache or a failed read falls through to a server load. loadFirst, refresh and loadMore all
 * go through page(), which replaces a null user list with an empty one and lays out each row's
 * last message before the answer reaches the main thread. All three share errorConsumer.
 */
package com.zenlador.ui.mvp.presenter;

import com.activeandroid.query.Select;
import com.alibaba.fastjson.JSON;
import com.zenlador.ui.mvp.view.DirectMessageView;
import com.zenlador.ui.mvp.view.ListView2;
import com.zenlador.ui.network.model.api.SinaRest;
import com.zenlador.ui.network.model.entities.DMModel;
import com.zenlador.ui.network.model.entities.DirectMessageResponse;
import com.zenlador.ui.network.model.entities.DirectMessageUserModel;
import com.zenlador.ui.util.SettingsManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * The conversation inbox: the cached first page of the signed-in account, then pages of
 * PAGE_SIZE conversations from the server, paged by offset (cursor).
 */
public class DirectMessagePresenter extends ListPresenter {
    /**
     * Conversations asked for in each request.
     */
    private static final int PAGE_SIZE = 50;

    private final DirectMessageView dmView;
    private final ListView2<DirectMessageUserModel> listView;

    @SuppressWarnings("unchecked")
    public DirectMessagePresenter(DirectMessageView dmView, ListView2<DirectMessageUserModel> listView) {
        // The raw cast hands the same list view to ListPresenter as well.
        super((ListView2) listView);
        this.dmView = dmView;
        this.listView = listView;
    }

    /** The cache when there is one (the view then refreshes), else the first page. */
    public void loadData() {
        // The uid is read on the calling thread, before the query moves to the io scheduler.
        final String uid = SettingsManager.getInstance().getUid();
        addDisposable(Observable.fromCallable(new Callable<List<DMModel>>() {
            @Override
            public List<DMModel> call() throws Exception {
                // Local database query for the cached rows whose uid column matches, run inside
                // fromCallable so it stays off the main thread.
                return new Select().from(DMModel.class).where("uid = ?", uid).execute();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<DMModel>>() {
                    @Override
                    public void accept(List<DMModel> models) throws Exception {
                        // With nothing cached, the first page comes from the server instead.
                        if (models.isEmpty()) {
                            loadFirst();
                            return;
                        }
                        List<DirectMessageUserModel> list = new ArrayList<DirectMessageUserModel>();
                        for (DMModel model : models) {
                            // This parse and layout run on the main thread, after observeOn,
                            // unlike the server pages, which are laid out before it.
                            list.add(layout(JSON.parseObject(model.json, DirectMessageUserModel.class)));
                        }
                        // Only the first row's next_cursor is passed on for the whole cache.
                        dmView.onCacheLoaded(list, models.get(0).next_cursor);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed cache read is treated like an empty cache.
                        loadFirst();
                    }
                }));
    }

    private void loadFirst() {
        addDisposable(page(0).subscribe(new Consumer<DirectMessageResponse>() {
            @Override
            public void accept(DirectMessageResponse response) throws Exception {
                // Used only when nothing is cached, so the view gets onDataLoaded rather than
                // onRefreshed.
                dmView.onDataLoaded(response.getUser_list(), response.getTotalNumber());
            }
        }, errorConsumer()));
    }

    public void refresh() {
        addDisposable(page(0).subscribe(new Consumer<DirectMessageResponse>() {
            @Override
            public void accept(DirectMessageResponse response) throws Exception {
                listView.hideProgress();
                dmView.onRefreshed(response.getUser_list(), response.getTotalNumber());
            }
        }, errorConsumer()));
    }

    @Override
    public void loadMore(int offset) {
        // The offset is sent as given. loadComplete runs before the rows are added.
        addDisposable(page(offset).subscribe(new Consumer<DirectMessageResponse>() {
            @Override
            public void accept(DirectMessageResponse response) throws Exception {
                listView.loadComplete();
                dmView.onMoreLoaded(response.getUser_list(), response.getTotalNumber());
            }
        }, errorConsumer()));
    }

    private Consumer<Throwable> errorConsumer() {
        return new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // The same handling serves the first load, refresh and load-more, so the view's
                // onLoadError cannot tell them apart.
                listView.hideProgress();
                dmView.onLoadError();
                showError(throwable);
            }
        };
    }

    private Observable<DirectMessageResponse> page(int offset) {
        return SinaRest.getInstance().getService()
                .getDirectMessage(PAGE_SIZE, offset, 0, 0, 0, null, 0, 0)
                .map(new Function<DirectMessageResponse, DirectMessageResponse>() {
                    @Override
                    public DirectMessageResponse apply(DirectMessageResponse response) throws Exception {
                        // A null user list is replaced, so the loop below and every subscriber can
                        // iterate it.
                        if (response.getUser_list() == null) {
                            response.setUser_list(new ArrayList<DirectMessageUserModel>());
                        }
                        for (DirectMessageUserModel model : response.getUser_list()) {
                            layout(model);
                        }
                        return response;
                    }
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /** The last message's text laid out for the row. */
    private static DirectMessageUserModel layout(DirectMessageUserModel model) {
        // A row without a last message is returned unchanged.
        if (model.getDirect_message() != null) {
            // The flag is always false here, whereas ConversationPresenter passes whether the
            // signed-in account sent the message.
            model.getDirect_message().createStatusLayout(false);
        }
        return model;
    }
}
