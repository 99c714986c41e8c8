/*
 * Keeps one page of received likes as Attitude items with total_number. The list stays null and
 * the count 0 when nothing sets them.
 */
package com.zenlador.ui.network.model.entities;

import java.util.List;

/**
 * One page of the likes I received.
 */
public class LikeToMeResponse {
    private List<Attitude> attitudes;
    private int total_number;

    public List<Attitude> getAttitudes() {
        return attitudes;
    }

    public void setAttitudes(List<Attitude> attitudes) {
        this.attitudes = attitudes;
    }

    public int getTotal_number() {
        return total_number;
    }

    public void setTotal_number(int total_number) {
        this.total_number = total_number;
    }
}
