/*
 * loadFirstPage starts three independent requests at once: page 1 of the hot statuses, the hot
 * topics, and the hottest search word. They can finish in any order. Status pages go through the
 * inherited LAY_OUT before reaching the main thread. Status failures are reported, while topic and
 * search failures are dropped. No paging state is kept here; the caller passes each page number.
 */
package com.zenlador.ui.mvp.presenter;

import com.zenlador.ui.event.HotSearchLoadedEvent;
import com.zenlador.ui.mvp.view.ListView2;
import com.zenlador.ui.network.model.api.SinaRest;
import com.zenlador.ui.network.model.api.WeicoService;
import com.zenlador.ui.network.model.bus.BusProvider;
import com.zenlador.ui.network.model.entities.BaseStatus;
import com.zenlador.ui.network.model.entities.HotSearchObject;
import com.zenlador.ui.network.model.entities.TimelineResponse;
import com.zenlador.ui.network.model.entities.TopicModel;
import com.zenlador.ui.util.SettingsManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import okhttp3.FormBody;

/**
 * Loads the Discover page: the hot statuses by page number (page 1 in place of those shown,
 * later pages at the end), and with the first page the hot topics and the hottest search word.
 */
public class DiscoverPresenter extends ListPresenter {

    public DiscoverPresenter(ListView2<BaseStatus> view) {
        // ListPresenter keeps this as view, which every callback here uses.
        super(view);
    }

    @Override
    public void loadFirstPage() {
        loadPage(1);
        loadHotTopics();
        loadHotSearchWord();
    }

    public void loadPage(final int page) {
        // The count is read from the settings on each call, so a changed setting applies from the
        // next page on.
        FormBody body = new FormBody.Builder()
                .add("page", String.valueOf(page))
                .add("count", String.valueOf(SettingsManager.getInstance().getLoadCount()))
                .build();
        addDisposable(SinaRest.getInstance().getService().getDiscoverHotStatus(body)
                .map(LAY_OUT)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<TimelineResponse>() {
                    @Override
                    public void accept(TimelineResponse response) throws Exception {
                        // The statuses are copied into a new list, so a null statuses field
                        // becomes an empty page.
                        List<BaseStatus> statuses = new ArrayList<BaseStatus>();
                        if (response.getStatuses() != null) {
                            statuses.addAll(response.getStatuses());
                        }
                        if (page == 1) {
                            view.onNewDataSuccess(statuses, response.getTotal_number());
                            // An empty first page ends paging at once.
                            if (statuses.isEmpty()) {
                                view.noMoreData();
                            }
                        } else {
                            // An empty page is the end; the view tells.
                            if (!statuses.isEmpty()) {
                                // Load-more is enabled again only when the page had rows.
                                view.canLoadMore();
                            }
                            view.appendItems(statuses, response.getTotal_number());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.hideProgress();
                        // After a failed later page, load-more is enabled again so the same page
                        // can be asked for. Page 1 failures only hide progress and show the error.
                        if (page > 1) {
                            view.canLoadMore();
                        }
                        showError(throwable);
                    }
                }));
    }

    private void loadHotTopics() {
        addDisposable(SinaRest.getInstance().getService().getHotTopic()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<TopicModel>() {
                    @Override
                    public void accept(TopicModel model) throws Exception {
                        // A null topic list is ignored, and the view keeps what it had.
                        if (model.getData() != null) {
                            view.onTopicsLoaded(model.getData());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                }));
    }

    /** The hottest search word goes to the search headers (HotSearchLoadedEvent). */
    private void loadHotSearchWord() {
        addDisposable(SinaRest.getInstance().getService().getHotSearch()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HotSearchObject>() {
                    @Override
                    public void accept(HotSearchObject object) throws Exception {
                        // Only the title of the first entry is stored.
                        if (object.getData() != null && !object.getData().isEmpty()) {
                            SettingsManager.getInstance().setHotSearchWord(object.getData().get(0).getTitle());
                            // Posted after the word is stored, so subscribers can read the new
                            // word from SettingsManager.
                            BusProvider.getBus().post(new HotSearchLoadedEvent());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                }));
    }
}
