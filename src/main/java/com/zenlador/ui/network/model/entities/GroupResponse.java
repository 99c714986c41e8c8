package com.zenlador.ui.network.model.entities;

/**
 * The friend group a create or delete call acted on.
 */
public class GroupResponse {
    /**
     * gid is a string, the same type FriendsGroup stores, so the two compare without conversion.
     */
    private String gid;
    private String title;

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
