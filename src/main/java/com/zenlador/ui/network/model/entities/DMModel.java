/*
 * ActiveAndroid row that caches a direct-message JSON page for a uid, together with the cursor for
 * the next page.
 */
package com.zenlador.ui.network.model.entities;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "dm")
public class DMModel extends Model {
    @Column(name = "uid")
    public String uid;

    /**
     * Integer cursor that reads zero when never set.
     */
    @Column(name = "next_cursor")
    public int next_cursor;

    @Column(name = "json")
    public String json;
}
