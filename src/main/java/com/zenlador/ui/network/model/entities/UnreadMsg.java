package com.zenlador.ui.network.model.entities;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * Unread counts of the signed-in user (new statuses, followers, comments, direct messages,
 * mentions in statuses and comments, likes), cached per uid.
 */
@Table(name = "unread_msg")
public class UnreadMsg extends Model {
    /**
     * The column names are the table's schema; renaming one changes the stored table, not only the
     * field.
     */
    @Column(name = "uid")
    public String uid;

    @Column(name = "status")
    public int status;

    @Column(name = "follower")
    public int follower;

    @Column(name = "cmt")
    public int cmt;

    @Column(name = "dm")
    public int dm;

    @Column(name = "mention_status")
    public int mention_status;

    @Column(name = "mention_cmt")
    public int mention_cmt;

    @Column(name = "attitude")
    public int attitude;
}
