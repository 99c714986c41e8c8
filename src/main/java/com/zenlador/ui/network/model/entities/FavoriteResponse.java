/*
 * Wraps one page of favorites and its total_number. The list is null and the count is 0 until
 * their setters run.
 */
package com.zenlador.ui.network.model.entities;

import java.util.List;

/**
 * One page of favorites.
 */
public class FavoriteResponse {
    private List<Favorite> favorites;
    private int total_number;

    public List<Favorite> getFavorites() {
        return favorites;
    }

    public void setFavorites(List<Favorite> favorites) {
        this.favorites = favorites;
    }

    public int getTotal_number() {
        return total_number;
    }

    public void setTotal_number(int total_number) {
        this.total_number = total_number;
    }
}
