package com.zenlador.ui.network.model.entities;

import java.util.List;

/**
 * A card of a search in a user's statuses: a status, or a group of them.
 */
public class SearchMyWbCard {
    /**
     * Use card_type to decide whether to read mblog or card_group; the one not sent stays null.
     */
    private int card_type;
    private Status mblog;
    private List<SearchMyWbMblog> card_group;

    public int getCard_type() {
        return card_type;
    }

    public void setCard_type(int card_type) {
        this.card_type = card_type;
    }

    public Status getMblog() {
        return mblog;
    }

    public void setMblog(Status mblog) {
        this.mblog = mblog;
    }

    public List<SearchMyWbMblog> getCard_group() {
        return card_group;
    }

    public void setCard_group(List<SearchMyWbMblog> card_group) {
        this.card_group = card_group;
    }
}
