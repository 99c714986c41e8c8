/*
 * Searches one user's statuses for a keyword, page by page, through ListPresenter's paging by
 * number. search stores the keyword and shows page 1 through showFirstPage; loadPage appends later
 * pages through appendPage. Each page is one searchUserWeibo request with container
 * "user_search_<uid>" and the keyword sent as "query:<keyword>". The page's statuses are taken
 * from the cards and their groups and laid out before the result reaches the main thread.
 */
package com.zenlador.ui.mvp.presenter;

import com.zenlador.ui.mvp.view.ListView2;
import com.zenlador.ui.network.model.api.SinaRest;
import com.zenlador.ui.network.model.entities.BaseStatus;
import com.zenlador.ui.network.model.entities.SearchMyWbCard;
import com.zenlador.ui.network.model.entities.SearchMyWbMblog;
import com.zenlador.ui.network.model.entities.SearchMyWbResult;
import com.zenlador.ui.network.model.entities.Status;
import com.zenlador.ui.util.ShortUrlHelper;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * Searches one user's statuses for a keyword (cardlist, container "user_search_" + uid, the
 * keyword in container_ext as "query:" + keyword), by page from 1.
 */
public class SearchUserWeiboPresenter extends ListPresenter {
    private static final int PAGE = 20;

    /**
     * uid is fixed for the presenter; keyword is replaced by each search and read by page for
     * every later page.
     */
    private final long uid;
    private String keyword;

    public SearchUserWeiboPresenter(ListView2<BaseStatus> view, long uid) {
        super(view);
        this.uid = uid;
    }

    /** The first page for the keyword, in place of the statuses shown. */
    public void search(String keyword) {
        this.keyword = keyword;
        view.showProgress();
        // showFirstPage hides the progress and ends the list when page 1 holds fewer than 20
        // statuses.
        showFirstPage(page(1), PAGE);
    }

    /** The given page (from 2) for the keyword searched, to go at the end. */
    public void loadPage(int page) {
        // Before any search there is nothing to page, so the list is ended instead of sending a
        // request.
        if (keyword == null) {
            view.noMoreData();
            return;
        }
        appendPage(page(page));
    }

    private Observable<List<BaseStatus>> page(int page) {
        // The same container string is passed as two arguments of searchUserWeibo.
        String container = "user_search_" + uid;
        return SinaRest.getInstance().getService()
                .searchUserWeibo(page, PAGE, container, container, "query:" + keyword, null, null)
                .map(new Function<SearchMyWbResult, List<BaseStatus>>() {
                    @Override
                    public List<BaseStatus> apply(SearchMyWbResult result) throws Exception {
                        List<Status> statuses = new ArrayList<Status>();
                        if (result.getCards() != null) {
                            // A card's own status comes before its group's: a card with S1 and a
                            // group (S2, S3) gives S1, S2, S3. Cards and group items without a
                            // status are skipped, and a null card list gives an empty page.
                            for (SearchMyWbCard card : result.getCards()) {
                                if (card.getMblog() != null) {
                                    statuses.add(card.getMblog());
                                }
                                if (card.getCard_group() != null) {
                                    for (SearchMyWbMblog item : card.getCard_group()) {
                                        if (item.getMblog() != null) {
                                            statuses.add(item.getMblog());
                                        }
                                    }
                                }
                            }
                        }
                        // Runs inside the map before observeOn, so link resolving and layout stay
                        // off the main thread.
                        ShortUrlHelper.resolveStatusShortUrls(statuses);
                        ShortUrlHelper.buildStatusLayouts(statuses);
                        // The copy widens List<Status> to the List<BaseStatus> the view takes.
                        return new ArrayList<BaseStatus>(statuses);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
