package com.zenlador.ui.mvp.view;

import android.app.Activity;

import com.zenlador.ui.network.model.entities.FriendUser;

import java.util.List;

/**
 * A list of users: followings, followers or a group's members.
 */
public interface FriendsView {
    /**
     * Users in place of those shown.
     */
    void onRefreshData(List<FriendUser> users);

    /**
     * The next users, to go at the end.
     */
    void onLoadMoreData(List<FriendUser> users);

    void showLoading();

    void hideLoading();

    /**
     * The list has no users.
     */
    void showEmptyView();

    void showErrorView();

    Activity getContext();
}
