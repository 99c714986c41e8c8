/*
 * Keeps one page of a conversation's messages with the same four fields and accessor naming as
 * DirectGroup, so both kinds of page read alike. Each accessor only stores or returns its field
 * and checks nothing.
 */
package com.zenlador.ui.network.model.entities;

import java.util.List;

/**
 * One page of the messages of a conversation.
 */
public class DirectMessageListModel {
    private List<DirectMessage> direct_messages;
    private int total_number;
    /**
     * Like previous_cursor, reads 0 when never set, which is Java's default for a long field.
     */
    private long next_cursor;
    private long previous_cursor;

    public List<DirectMessage> getDirect_messages() {
        return direct_messages;
    }

    public void setDirect_messages(List<DirectMessage> direct_messages) {
        this.direct_messages = direct_messages;
    }

    public int getTotal_number() {
        return total_number;
    }

    public void setTotal_number(int total_number) {
        this.total_number = total_number;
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
