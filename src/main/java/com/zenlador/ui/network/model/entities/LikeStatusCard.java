/*
 * One card with its own Status plus a nested group of cards, each wrapping another Status; both
 * start null.
 */
package com.zenlador.ui.network.model.entities;

import java.util.List;

public class LikeStatusCard {

    private Status mblog ;

    public Status getMblog() {
        return mblog;
    }

    public void setMblog(Status mblog) {
        this.mblog = mblog;
    }

    private List<LikeStatusCardGoup> card_group;

    public List<LikeStatusCardGoup> getCard_group() {
        return card_group;
    }

    public void setCard_group(List<LikeStatusCardGoup> card_group) {
        this.card_group = card_group;
    }
}
