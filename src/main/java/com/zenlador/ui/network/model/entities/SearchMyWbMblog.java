/*
 * Wraps one Status under the mblog field, with a getter and setter.
 */
package com.zenlador.ui.network.model.entities;

public class SearchMyWbMblog {
    private Status mblog;

    public Status getMblog() {
        return mblog;
    }

    public void setMblog(Status mblog) {
        this.mblog = mblog;
    }
}
