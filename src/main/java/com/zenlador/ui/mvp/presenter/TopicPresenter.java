package com.zenlador.ui.mvp.presenter;

import com.zenlador.ui.mvp.view.ListView2;
import com.zenlador.ui.network.model.api.SinaRest;
import com.zenlador.ui.network.model.entities.BaseStatus;
import com.zenlador.ui.util.SettingsManager;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * A topic's timeline: the statuses that name the topic (search/statuses, q = "#topic#"), by page
 * from 1.
 */
public class TopicPresenter extends ListPresenter {

    /**
     * The view receives every callback below; ListPresenter keeps it as the field view.
     */
    public TopicPresenter(ListView2<BaseStatus> view) {
        super(view);
    }

    /** The given page, in place of the statuses shown. */
    public void fetchTopic(String topic, int page) {
        // Progress goes on before the request. The success path and hideProgressOnError() both
        // take it off again.
        view.showProgress();
        addDisposable(page(topic, page).subscribe(new Consumer<List<BaseStatus>>() {
            @Override
            public void accept(List<BaseStatus> statuses) throws Exception {
                view.hideProgress();
                view.onNewDataSuccess(statuses, statuses.size());
                // An empty first page still replaces what is shown, and then stops loading at the
                // bottom.
                if (statuses.isEmpty()) {
                    view.noMoreData();
                }
            }
        }, hideProgressOnError()));
    }

    /** The given page, to go at the end. */
    public void fetchMoreTopic(String topic, int page) {
        appendPage(page(topic, page));
    }

    private Observable<List<BaseStatus>> page(String topic, int page) {
        // subscribeOn puts both the request and the mapping on the io scheduler, so the layout
        // work is done before results reach the main thread.
        return SinaRest.getInstance().getService()
                .getTopicStatus(SettingsManager.getInstance().getAccessToken(), topic, page)
                .map(LAID_OUT_STATUSES).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
