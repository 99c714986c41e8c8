/*
 * Wraps the list of hot search words; data is null until setData runs.
 */
package com.zenlador.ui.network.model.entities;

import java.util.List;

/**
 * The hot search words.
 */
public class HotSearchObject {
    private List<HotSearch> data;

    public List<HotSearch> getData() {
        return data;
    }

    public void setData(List<HotSearch> data) {
        this.data = data;
    }
}
