/*
 * Holds a list of topic strings; the list is null until set.
 */
package com.zenlador.ui.network.model.entities;

import java.util.List;

/**
 * 小时话题
 */

public class HourTopic {
    List<String> topicLists ;

    public List<String> getTopicLists() {
        return topicLists;
    }

    public void setTopicLists(List<String> topicLists) {
        this.topicLists = topicLists;
    }
}
