/*
 * Searches users by name in one of two ways, chosen by type. Type 1001 (MY_FOLLOW) calls
 * searchMyFollow and parses its JSON with fastjson, receiving all matches with page 1. Any other
 * type uses cardlist pages of 20 through searchCardUsers, picking users with
 * SearchAllPresenter.usersOf. search resets page to 1 and drops a first page still pending;
 * loadMore increments page and loads again with the last search's type. Either way the view gets
 * onUsersLoaded, with an empty list and total 0 on failure.
 */
package com.zenlador.ui.mvp.presenter;

import com.alibaba.fastjson.JSON;
import com.zenlador.ui.callback.CallbackWrapper;
import com.zenlador.ui.mvp.view.NearByView;
import com.zenlador.ui.network.model.api.RequestCallback;
import com.zenlador.ui.network.model.api.SinaRest;
import com.zenlador.ui.network.model.entities.SearchUser;
import com.zenlador.ui.network.model.entities.SearchUserResponse;
import com.zenlador.ui.network.model.entities.card.CardListResult;
import com.zenlador.ui.network.model.entities.SinaError;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * Searches users by name: type 1002 everyone (cardlist, container "search_1002:" + keyword, by
 * page), 1001 only those the signed-in user follows (search suggest, all at once).
 */
public class SearchUserPresenter extends BasePresenter {
    private static final int PAGE = 20;
    private static final int MY_FOLLOW = 1001;

    private final NearByView view;
    private int type;
    /**
     * Page number for the cardlist path, 1 after search and raised by each loadMore; the follow
     * path only checks whether it is above 1.
     */
    private int page;
    /** The first page on its way; a newer search drops it. */
    private Disposable searching;

    public SearchUserPresenter(NearByView view) {
        this.view = view;
    }

    /** The first page for the keyword. */
    public void search(String keyword, int type) {
        this.type = type;
        page = 1;
        if (searching != null) {
            searching.dispose();
        }
        // Held in searching so the next search can dispose it, and also handed to addDisposable.
        searching = load(keyword);
        addDisposable(searching);
    }

    /** The next page for the keyword. */
    public void loadMore(String keyword) {
        // The keyword is not stored, so the caller passes it again; type stays from the last
        // search.
        page++;
        addDisposable(load(keyword));
    }

    private Disposable load(String keyword) {
        Observable<SearchUserResponse> request;
        if (type == MY_FOLLOW) {
            request = SinaRest.getInstance().getService()
                    .searchMyFollow(PAGE * 10, null, "search_" + type + ":" + keyword, 0)
                    .map(new Function<String, SearchUserResponse>() {
                        @Override
                        public SearchUserResponse apply(String json) throws Exception {
                            SearchUserResponse response = JSON.parseObject(json, SearchUserResponse.class);
                            // Later pages would repeat the first page's users, so their list is
                            // emptied; the parsed total is kept.
                            if (page > 1) {
                                // All came with the first page.
                                response.setUsers(new ArrayList<SearchUser>());
                            }
                            return response;
                        }
                    });
        } else {
            request = SinaRest.getInstance().getService()
                    .searchCardUsers(PAGE, page, null, "search_" + type + ":" + keyword, 0)
                    .map(new Function<CardListResult, SearchUserResponse>() {
                        @Override
                        public SearchUserResponse apply(CardListResult result) throws Exception {
                            SearchUserResponse response = new SearchUserResponse();
                            response.setUsers(SearchAllPresenter.usersOf(result));
                            // A full page may have more after it.
                            response.setTotal_number(response.getUsers().size() < PAGE ? 0 : Integer.MAX_VALUE);
                            return response;
                        }
                    });
        }
        return request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SearchUserResponse>() {
                    @Override
                    public void accept(SearchUserResponse response) throws Exception {
                        List<SearchUser> users = response.getUsers();
                        // A null user list becomes an empty one, so the view always gets a list.
                        view.onUsersLoaded(users == null ? new ArrayList<SearchUser>() : users,
                                response.getTotal_number());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The error is passed through CallbackWrapper, and
                        // SinaError.parseErrorCode reads its message, as ListPresenter.showError
                        // does.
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
                        // The view then gets the same call as an empty result with total 0.
                        view.onUsersLoaded(new ArrayList<SearchUser>(), 0);
                    }
                });
    }
}
