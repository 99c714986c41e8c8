/*
 * Searches for users to mention by name and shows the result in a user list. search shows progress
 * and sends the suggest request with the list's page size. It turns the returned JSON into
 * AtUserResponse items off the main thread, then on the main thread hides progress and hands them
 * to the user list. Errors go to the inherited hideProgressOnError handler.
 */
package com.zenlador.ui.mvp.presenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.zenlador.ui.mvp.view.ListView2;
import com.zenlador.ui.mvp.view.UserListView;
import com.zenlador.ui.network.model.api.SinaRest;
import com.zenlador.ui.network.model.entities.AtUser;
import com.zenlador.ui.network.model.entities.AtUserResponse;
import com.zenlador.ui.network.model.entities.BaseStatus;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * Finds users to mention among those I follow, by name (get_search_suggest, page_id
 * "search_1001:" + words).
 */
public class AtUserPresenter extends ListPresenter {
    private final UserListView userView;

    public AtUserPresenter(ListView2<BaseStatus> view, UserListView userView) {
        super(view);
        this.userView = userView;
    }

    public void search(String key) {
        view.showProgress();
        // Registered through addDisposable, so destroy drops a search still in flight; the key
        // ann, for example, is sent as page id search_1001:ann.
        addDisposable(SinaRest.getInstance().getService()
                .searchCardAtUser(userView.getPageSize(), "search_1001:" + key, null)
                .map(new Function<String, List<AtUserResponse>>() {
                    @Override
                    public List<AtUserResponse> apply(String json) throws Exception {
                        List<AtUserResponse> found = new ArrayList<AtUserResponse>();
                        // Runs on the io thread; a reply without a users array gives an empty
                        // list, while a reply that is not JSON fails the stream.
                        JSONArray users = JSON.parseObject(json).getJSONArray("users");
                        if (users != null) {
                            for (int i = 0; i < users.size(); i++) {
                                AtUserResponse response = new AtUserResponse();
                                response.setUser(users.getObject(i, AtUser.class));
                                found.add(response);
                            }
                        }
                        return found;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<AtUserResponse>>() {
                    @Override
                    public void accept(List<AtUserResponse> users) throws Exception {
                        view.hideProgress();
                        userView.showUsers(users);
                    }
                }, hideProgressOnError()));
    }
}
