/*
 * Wraps a single Status under the name mblog.
 */
package com.zenlador.ui.network.model.entities;

public class Mblog {

    private Status mblog ;

    public Status getMblog() {
        return mblog;
    }

    public void setMblog(Status mblog) {
        this.mblog = mblog;
    }
}
