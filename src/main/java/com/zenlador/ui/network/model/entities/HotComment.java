/*
 * Plain holder for a list of status comments and a page count, read and written through getters
 * and setters.
 */
package com.zenlador.ui.network.model.entities;

import java.util.List;

public class HotComment {
    /**
     * Stays null until the setter runs.
     */
    private List<StatusComment> card_group;
    /**
     * Stays 0 until set.
     */
    private int maxPage;

    public List<StatusComment> getCard_group() {
        return card_group;
    }

    public void setCard_group(List<StatusComment> card_group) {
        this.card_group = card_group;
    }

    public int getMaxPage() {
        return maxPage;
    }

    public void setMaxPage(int maxPage) {
        this.maxPage = maxPage;
    }
}
