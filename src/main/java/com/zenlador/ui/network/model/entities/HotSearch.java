package com.zenlador.ui.network.model.entities;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * A hot search word and its search count (as text), cached between runs.
 */
@Table(name = "hot_search")
public class HotSearch extends Model {
    @Column(name = "title")
    public String title;

    /**
     * Stored as text, so sorting on this column orders "10" before "9" rather than by count.
     */
    @Column(name = "number")
    public String number;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
