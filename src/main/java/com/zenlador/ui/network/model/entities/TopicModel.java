/*
 * Wraps the list of hot topic cards under the JSON key data, which is null when that key is
 * absent.
 */
package com.zenlador.ui.network.model.entities;

import java.util.List;

/**
 * The hot topics.
 */
public class TopicModel {
    private List<Topic> data;

    public List<Topic> getData() {
        return data;
    }

    public void setData(List<Topic> data) {
        this.data = data;
    }
}
