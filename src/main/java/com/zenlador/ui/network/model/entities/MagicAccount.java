/*
 * ActiveAndroid row with a token, an expiry and a gsid per account, one row per uid because saving
 * an existing uid replaces it.
 */
package com.zenlador.ui.network.model.entities;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "magic_v2_account")
public class MagicAccount extends Model {
    @Column(name = "uid", onUniqueConflict = Column.ConflictAction.REPLACE, unique = true)
    public String uid;

    @Column(name = "token")
    public String access_token;

    /**
     * Stored exactly as assigned; unlike Account, this class has no setter that turns it into an
     * absolute time.
     */
    @Column(name = "expires_in")
    public long expires_in;

    @Column(name = "gsid")
    public String gsid;

    @Override
    public String toString() {
        return "MagicAccount{" +
                "uid='" + uid + '\'' +
                ", access_token='" + access_token + '\'' +
                ", expires_in=" + expires_in +
                ", gsid='" + gsid + '\'' +
                '}';
    }
}
