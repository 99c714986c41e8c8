/*
 * Holds one page of statuses as the JSON parser fills it, with the total count and the cursors for
 * the pages before and after.
 */
package com.zenlador.ui.network.model.entities;

import java.util.List;

/**
 * One page of statuses (timelines, topic and nearby statuses, hot statuses).
 */
public class TimelineResponse {
    /**
     * Null when the JSON has no statuses key, so callers check it before iterating.
     */
    private List<Status> statuses;
    private int total_number;
    /**
     * Both cursors stay 0 when the JSON leaves them out.
     */
    private long previous_cursor;
    private long next_cursor;

    public List<Status> getStatuses() {
        return statuses;
    }

    public void setStatuses(List<Status> statuses) {
        this.statuses = statuses;
    }

    public int getTotal_number() {
        return total_number;
    }

    public void setTotal_number(int total_number) {
        this.total_number = total_number;
    }

    public long getPrevious_cursor() {
        return previous_cursor;
    }

    public void setPrevious_cursor(long previous_cursor) {
        this.previous_cursor = previous_cursor;
    }

    public long getNext_cursor() {
        return next_cursor;
    }

    public void setNext_cursor(long next_cursor) {
        this.next_cursor = next_cursor;
    }
}
