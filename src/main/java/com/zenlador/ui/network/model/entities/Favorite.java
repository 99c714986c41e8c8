package com.zenlador.ui.network.model.entities;

/**
 * A favorite: the status, and when it was added. It stands in status lists under its status's
 * id.
 */
public class Favorite extends BaseStatus {
    private Status status;
    private String favorited_time;

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
        // Taking the status's id gives the favorite the same id as its status. A null status
        // leaves id unchanged.
        if (status != null) {
            id = status.id;
        }
    }

    public String getFavorited_time() {
        return favorited_time;
    }

    public void setFavorited_time(String favorited_time) {
        this.favorited_time = favorited_time;
    }
}
