/*
 * Keeps one page of found users as SearchUser items, which add getters to User, with total_number.
 * Fields that are never set stay null and 0.
 */
package com.zenlador.ui.network.model.entities;

import java.util.List;

/**
 * One page of found users.
 */
public class SearchUserResponse {
    private List<SearchUser> users;
    private int total_number;

    public List<SearchUser> getUsers() {
        return users;
    }

    public void setUsers(List<SearchUser> users) {
        this.users = users;
    }

    public int getTotal_number() {
        return total_number;
    }

    public void setTotal_number(int total_number) {
        this.total_number = total_number;
    }
}
