/*
 * ActiveAndroid row that holds an account's token and expiry, with one row per uid because saving
 * an existing uid replaces that row.
 */
package com.zenlador.ui.network.model.entities;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "account")
public class Account extends Model {

    @Column(name = "uid", onUniqueConflict = Column.ConflictAction.REPLACE, unique = true)
    public String uid;

    @Column(name = "token")
    public String access_token;

    @Column(name = "expires_in")
    public long expires_in;

    /**
     * Stores an absolute expiry, so a lifetime of 7200 seconds becomes the current epoch
     * milliseconds plus 7,200,000.
     */
    public void setExpires_in(long expires_in) {
        this.expires_in = System.currentTimeMillis() + expires_in * 1000;
    }
}
