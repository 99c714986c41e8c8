/*
 * Pairs the other user of a conversation with its latest message and its unread count, as three
 * fields behind plain accessors.
 */
package com.zenlador.ui.network.model.entities;

/**
 * A conversation in the direct message list: the other user and the latest message.
 */
public class DirectMessageUserModel {
    private User user;
    private DirectMessage direct_message;
    /**
     * Defaults to 0 when never set, so a missing count reads as nothing unread.
     */
    private int unread_count;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public DirectMessage getDirect_message() {
        return direct_message;
    }

    public void setDirect_message(DirectMessage direct_message) {
        this.direct_message = direct_message;
    }

    public int getUnread_count() {
        return unread_count;
    }

    public void setUnread_count(int unread_count) {
        this.unread_count = unread_count;
    }
}
