/*
 * Holds the Status returned for a favourite request, through a plain getter and setter.
 */
package com.zenlador.ui.network.model.entities;

//收藏响应bean
public class AddFavoriteResponse {

    Status status;

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }
}
