package com.zenlador.ui.network.model.entities;

/**
 * The latest status of a followed user, as the follow lists carry it.
 */
public class FriendStatus {
    public long id;
    public String text;
    /**
     * Kept exactly as received; nothing here formats it the way Status formats its times.
     */
    public String created_at;
}
