/*
 * One page of comments as parsed from the server's JSON, with the total count and the cursors on
 * either side of the page.
 */
package com.zenlador.ui.network.model.entities;

import java.util.List;

/**
 * One page of comments (to me, by me, mentions).
 */
public class CommentResponse {
    /**
     * Null when the JSON has no comments field; field names match the JSON keys.
     */
    private List<Comment> comments;
    private int total_number;
    /**
     * The cursors are the server's own values, and they stay 0 when absent.
     */
    private long previous_cursor;
    private long next_cursor;

    public List<Comment> getComments() {
        return comments;
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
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
