/*
 * ActiveAndroid row with a user's screen name and avatar URL, unique by uid so that saving an
 * existing uid replaces the row. The getters return empty strings in place of null fields.
 */
package com.zenlador.ui.network.model.entities;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * Account info.
 */
@Table(name = "account_info")
public class AccountInfo extends Model {

    @Column(name = "uid",onUniqueConflict = Column.ConflictAction.REPLACE, unique = true)
    public String uid;

    @Column(name = "screen_name")
    public String screen_name;

    @Column(name = "avatar_url")
    public String avatar_url;

    /**
     * Callers get an empty string instead of null, so they can compare or concatenate without a
     * null check.
     */
    public String getUid() {
        return uid == null ? "":uid;
    }

    public String getAvatar_url() {
        return avatar_url == null ? "":avatar_url;
    }

    public String getScreen_name() {
        return screen_name == null ? "":screen_name;
    }
}
