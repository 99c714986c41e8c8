/*
 * Searches statuses for a keyword and type with cardlist requests, using container
 * "search_<type>:<keyword>". search stores both values, drops a first page still pending, and
 * shows page 1. That page's users go to userView and its statuses to the list. loadMore(int)
 * appends later pages for the stored search through appendPage, statuses only. page lays out the
 * statuses but returns the whole result, so users and statuses can both be read from it. cardsOf
 * flattens card groups, and usersOf is shared with SearchUserPresenter.
 */
package com.zenlador.ui.mvp.presenter;

import com.zenlador.ui.mvp.view.ListView2;
import com.zenlador.ui.mvp.view.NearByView;
import com.zenlador.ui.network.model.api.SinaRest;
import com.zenlador.ui.network.model.entities.BaseStatus;
import com.zenlador.ui.network.model.entities.SearchUser;
import com.zenlador.ui.network.model.entities.Status;
import com.zenlador.ui.network.model.entities.card.CardListResult;
import com.zenlador.ui.util.ShortUrlHelper;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * Searches statuses by their text (cardlist, container "search_" + type + ":" + keyword), by page
 * from 1. The users a page holds go to the users view.
 */
public class SearchAllPresenter extends ListPresenter {
    private static final int PAGE = 20;

    private final NearByView userView;
    /**
     * keyword and type are set only by search and read by page, so later pages keep the last
     * search's values.
     */
    private String keyword;
    private int type;
    /** The first page on its way; a newer search drops it. */
    private Disposable searching;

    public SearchAllPresenter(ListView2<BaseStatus> view, NearByView userView) {
        super(view);
        this.userView = userView;
    }

    /** The first page for the keyword, in place of the statuses shown. */
    public void search(String keyword, int type) {
        this.keyword = keyword;
        this.type = type;
        view.showProgress();
        // Disposing the older first page keeps its results from arriving after the new search's
        // and showing the old keyword.
        if (searching != null) {
            searching.dispose();
        }
        // searching is also handed to addDisposable; disposing an already disposed Disposable does
        // nothing in RxJava.
        addDisposable(searching = page(1).subscribe(new Consumer<CardListResult>() {
            @Override
            public void accept(CardListResult result) throws Exception {
                view.hideProgress();
                userView.showHotUsers(usersOf(result));
                List<BaseStatus> statuses = statusesOf(result);
                view.onNewDataSuccess(statuses, statuses.size());
                // Only statuses count toward the page size; a page of 20 cards holding 5 users and
                // 15 statuses reads as short and ends the list.
                if (statuses.size() < PAGE) {
                    view.noMoreData();
                }
            }
        }, hideProgressOnError()));
    }

    /** The given page (from 2) for the keyword searched, to go at the end. */
    @Override
    public void loadMore(int page) {
        // Before any search there is nothing to page, so the list is ended instead of sending a
        // request.
        if (keyword == null) {
            view.noMoreData();
            return;
        }
        appendPage(page(page).map(new Function<CardListResult, List<BaseStatus>>() {
            @Override
            public List<BaseStatus> apply(CardListResult result) throws Exception {
                return statusesOf(result);
            }
        }));
    }

    private Observable<CardListResult> page(int page) {
        return SinaRest.getInstance().getService()
                .searchCardStatus(PAGE, page, null, "search_" + type + ":" + keyword, 0)
                .map(new Function<CardListResult, CardListResult>() {
                    @Override
                    public CardListResult apply(CardListResult result) throws Exception {
                        // The cast expects each card's status to be a Status, the type the
                        // ShortUrlHelper calls take.
                        List<Status> statuses = new ArrayList<Status>();
                        for (BaseStatus s : statusesOf(result)) {
                            statuses.add((Status) s);
                        }
                        ShortUrlHelper.resolveStatusShortUrls(statuses);
                        ShortUrlHelper.buildStatusLayouts(statuses);
                        // The result itself is returned, not the status list, so search can still
                        // take users from it.
                        return result;
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    private static List<BaseStatus> statusesOf(CardListResult result) {
        List<BaseStatus> statuses = new ArrayList<BaseStatus>();
        for (CardListResult.Card card : cardsOf(result)) {
            if (card.getMblog() != null) {
                statuses.add(card.getMblog());
            }
        }
        return statuses;
    }

    /** The cards of the result, those of card groups in their place. */
    static List<CardListResult.Card> cardsOf(CardListResult result) {
        List<CardListResult.Card> cards = new ArrayList<CardListResult.Card>();
        if (result.getCards() != null) {
            for (CardListResult.Card card : result.getCards()) {
                cards.add(card);
                if (card.getCard_group() != null) {
                    cards.addAll(card.getCard_group());
                }
            }
        }
        return cards;
    }

    /**
     * Collects users from top-level and group cards in cardsOf order; package-visible and static
     * so SearchUserPresenter can reuse it.
     */
    static List<SearchUser> usersOf(CardListResult result) {
        List<SearchUser> users = new ArrayList<SearchUser>();
        for (CardListResult.Card card : cardsOf(result)) {
            if (card.getUser() != null) {
                users.add(card.getUser());
            }
        }
        return users;
    }
}
