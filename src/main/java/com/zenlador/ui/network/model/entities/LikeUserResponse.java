/*
 * Keeps one page of users who liked a status, with total_number. Fields that are never set stay
 * null and 0.
 */
package com.zenlador.ui.network.model.entities;

import java.util.List;

/**
 * One page of the users who liked a status.
 */
public class LikeUserResponse {
    private List<User> users;
    private int total_number;

    public List<User> getUsers() {
        return users;
    }

    public void setUsers(List<User> users) {
        this.users = users;
    }

    public int getTotal_number() {
        return total_number;
    }

    public void setTotal_number(int total_number) {
        this.total_number = total_number;
    }
}
