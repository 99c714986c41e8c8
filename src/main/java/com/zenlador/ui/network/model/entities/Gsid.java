/*
 * Carries a single gsid string through a getter and setter.
 */
package com.zenlador.ui.network.model.entities;

public class Gsid {
    private String gsid;

    public String getGsid() {
        return gsid;
    }

    public void setGsid(String gsid) {
        this.gsid = gsid;
    }
}
