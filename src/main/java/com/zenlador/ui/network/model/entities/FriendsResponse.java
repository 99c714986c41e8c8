/*
 * Keeps one page of users together with its cursors and total, all held as ints. users is null and
 * each number is 0 until its setter runs.
 */
package com.zenlador.ui.network.model.entities;

import java.util.List;

/**
 * One page of followings, followers or group members; next_cursor 0 ends the list.
 */
public class FriendsResponse {
    private List<FriendUser> users;
    /**
     * An int here, where the message pages use long cursors. An unset cursor reads 0, the same
     * value as on the last page.
     */
    private int next_cursor;
    private int previous_cursor;
    private int total_number;

    public List<FriendUser> getUsers() {
        return users;
    }

    public void setUsers(List<FriendUser> users) {
        this.users = users;
    }

    public int getNext_cursor() {
        return next_cursor;
    }

    public void setNext_cursor(int next_cursor) {
        this.next_cursor = next_cursor;
    }

    public int getPrevious_cursor() {
        return previous_cursor;
    }

    public void setPrevious_cursor(int previous_cursor) {
        this.previous_cursor = previous_cursor;
    }

    public int getTotal_number() {
        return total_number;
    }

    public void setTotal_number(int total_number) {
        this.total_number = total_number;
    }
}
