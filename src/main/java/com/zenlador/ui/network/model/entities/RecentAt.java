/*
 * Persists screen names through ActiveAndroid in the recent_at table. The column nickname is
 * unique, so saving a name that is already stored replaces its row.
 */
package com.zenlador.ui.network.model.entities;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "recent_at")
public class RecentAt extends Model {

    @Column(name = "nickname", onUniqueConflict = Column.ConflictAction.REPLACE, unique = true)
    String screen_name;

    /**
     * Has no Column annotation, so ActiveAndroid does not store it; the selection flag lives only
     * in memory.
     */
    public boolean isSelect;

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getScreen_name() {
        return screen_name;
    }

    public void setScreen_name(String screen_name) {
        this.screen_name = screen_name;
    }

}
