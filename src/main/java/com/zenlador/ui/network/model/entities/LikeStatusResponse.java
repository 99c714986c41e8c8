/*
 * Top-level holder for a list of LikeStatusCard entries, which is null until set.
 */
package com.zenlador.ui.network.model.entities;

import java.util.List;

public class LikeStatusResponse {
    List<LikeStatusCard> cards;

    public List<LikeStatusCard> getCards() {
        return cards;
    }

    public void setCards(List<LikeStatusCard> cards) {
        this.cards = cards;
    }
}
