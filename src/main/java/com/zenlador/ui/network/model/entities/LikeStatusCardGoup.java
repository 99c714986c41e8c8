/*
 * Wraps one Status inside a card group entry.
 */
package com.zenlador.ui.network.model.entities;

public class LikeStatusCardGoup {
    private Status mblog ;

    public Status getMblog() {
        return mblog;
    }

    public void setMblog(Status mblog) {
        this.mblog = mblog;
    }
}
