/*
 * Stores a friend group as a row of the friends_group table through ActiveAndroid, which maps each
 * @Column field to its named column. Model supplies the persistence.
 */
package com.zenlador.ui.network.model.entities;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * A friend group (list) of the signed-in user, cached per uid.
 */
@Table(name = "friends_group")
public class FriendsGroup extends Model {
    @Column(name = "uid")
    public String uid;

    /**
     * The field is gid but the column is group_id, so table queries must name group_id.
     */
    @Column(name = "group_id")
    public String gid;

    @Column(name = "title")
    public String title;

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

    public void setUid(String uid) {
        this.uid = uid;
    }
}
