/*
 * Loads one channel's hot statuses through ListPresenter's paging by number. loadFirstPage shows
 * page 1 through showFirstPage, and loadPage appends later pages through appendPage. Each page is
 * one cardlist request for the channel id, mapped to the statuses its cards carry. Short links are
 * resolved and layouts built in the map before the result reaches the main thread.
 */
package com.zenlador.ui.mvp.presenter;

import com.zenlador.ui.mvp.view.ListView2;
import com.zenlador.ui.network.model.api.SinaRest;
import com.zenlador.ui.network.model.entities.BaseStatus;
import com.zenlador.ui.network.model.entities.Status;
import com.zenlador.ui.network.model.entities.card.CardListResult;
import com.zenlador.ui.util.ShortUrlHelper;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * The hot statuses of one channel (a cardlist containerid), by page from 1.
 */
public class HotStatusPresenter extends ListPresenter {
    /**
     * Page size sent with each request, and the threshold showFirstPage uses: fewer than 20
     * statuses on page 1 ends the list.
     */
    private static final int PAGE = 20;

    private final String channelId;

    public HotStatusPresenter(ListView2<BaseStatus> view, String channelId) {
        super(view);
        this.channelId = channelId;
    }

    /** Page 1, in place of the statuses shown. */
    @Override
    public void loadFirstPage() {
        // Overrides ListPresenter's version, so there is no wait for the cache and no timeline
        // request here; showFirstPage hides this progress on success or error.
        view.showProgress();
        showFirstPage(page(1), PAGE);
    }

    /** The given page (from 2), to go at the end. */
    public void loadPage(int page) {
        appendPage(page(page));
    }

    private Observable<List<BaseStatus>> page(int page) {
        return SinaRest.getInstance().getService()
                .searchCardStatus(PAGE, page, null, channelId, 0)
                .map(new Function<CardListResult, List<BaseStatus>>() {
                    @Override
                    public List<BaseStatus> apply(CardListResult result) throws Exception {
                        List<Status> statuses = new ArrayList<Status>();
                        // A null card list gives an empty page, and cards without a status are
                        // skipped.
                        if (result.getCards() != null) {
                            for (CardListResult.Card card : result.getCards()) {
                                if (card.getMblog() != null) {
                                    statuses.add(card.getMblog());
                                }
                            }
                        }
                        // Runs inside the map before observeOn, so this work stays off the main
                        // thread.
                        ShortUrlHelper.resolveStatusShortUrls(statuses);
                        ShortUrlHelper.buildStatusLayouts(statuses);
                        // The copy widens List<Status> to the List<BaseStatus> the view takes.
                        return new ArrayList<BaseStatus>(statuses);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
