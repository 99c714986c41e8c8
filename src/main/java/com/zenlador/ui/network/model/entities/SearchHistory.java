/*
 * Persists search queries through ActiveAndroid in the history table. Because q is unique, saving
 * a query that is already stored replaces its row rather than adding a duplicate.
 */
package com.zenlador.ui.network.model.entities;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "history")
public class SearchHistory extends Model {
    /**
     * q : 测试
     */
    @Column(name = "q", onUniqueConflict = Column.ConflictAction.REPLACE, unique = true)
    public String q;

    public String getQ() {
        return q;
    }

    public void setQ(String q) {
        this.q = q;
    }

}
