package com.zenlador.ui.mvp.view;

import com.zenlador.ui.network.model.entities.SearchUser;

import java.util.List;

/**
 * A list of users as a presenter fills it: the users found (total: all there are) and the few
 * shown above other results.
 */
public interface NearByView {

    /**
     * total counts every user found, not only this page, so it can exceed users.size().
     */
    void onUsersLoaded(List<SearchUser> users, int total);

    void showHotUsers(List<SearchUser> users);
}
