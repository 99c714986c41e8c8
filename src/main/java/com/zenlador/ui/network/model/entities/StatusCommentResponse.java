/*
 * Holds one page of comments or reposts as the JSON parser fills it, with the count and paging
 * values sent beside it. Comments and reposts are separate lists of the same StatusComment type,
 * and a list missing from the JSON stays null.
 */
package com.zenlador.ui.network.model.entities;

import java.util.List;

/**
 * One page of a status's comments, hot comments or reposts (reposts are read as comments: the
 * list shows their author, text, time and source the same way).
 */
public class StatusCommentResponse {
    private List<StatusComment> comments;
    private List<StatusComment> reposts;
    private int total_number;
    /**
     * Paging values are stored as read, and max_id, next_cursor and previous_cursor stay 0 when
     * the JSON leaves them out.
     */
    private long max_id;
    private int max_id_type;
    private long next_cursor;
    private long previous_cursor;

    /**
     * Returns the held list itself rather than a copy, so a caller's changes show in this
     * response.
     */
    public List<StatusComment> getComments() {
        return comments;
    }

    public void setComments(List<StatusComment> comments) {
        this.comments = comments;
    }

    public List<StatusComment> getReposts() {
        return reposts;
    }

    public void setReposts(List<StatusComment> reposts) {
        this.reposts = reposts;
    }

    public int getTotal_number() {
        return total_number;
    }

    public void setTotal_number(int total_number) {
        this.total_number = total_number;
    }

    public long getMax_id() {
        return max_id;
    }

    public void setMax_id(long max_id) {
        this.max_id = max_id;
    }

    public int getMax_id_type() {
        return max_id_type;
    }

    public void setMax_id_type(int max_id_type) {
        this.max_id_type = max_id_type;
    }

    public long getNext_cursor() {
        return next_cursor;
    }

    public void setNext_cursor(long next_cursor) {
        this.next_cursor = next_cursor;
    }

    public long getPrevious_cursor() {
        return previous_cursor;
    }

    public void setPrevious_cursor(long previous_cursor) {
        this.previous_cursor = previous_cursor;
    }
}
