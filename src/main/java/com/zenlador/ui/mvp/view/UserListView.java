package com.zenlador.ui.mvp.view;

import com.zenlador.ui.network.model.entities.AtUserResponse;

import java.util.List;

/**
 * A list of users found for a search (the @-user picker).
 */
public interface UserListView {

    /** The users found; an empty list when none. */
    void showUsers(List<AtUserResponse> list);

    /**
     * The search found no users.
     */
    void onNoneLoaded();

    void setupLoadMore();

    /**
     * How many users one page asks for.
     */
    int getPageSize();
}
