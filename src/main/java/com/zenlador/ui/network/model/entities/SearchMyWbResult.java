/*
 * Holds a list of SearchMyWbCard items under cards; the getter returns the stored list itself, not
 * a copy.
 */
package com.zenlador.ui.network.model.entities;

import java.util.List;

public class SearchMyWbResult {
    List<SearchMyWbCard> cards;

    public List<SearchMyWbCard> getCards() {
        return cards;
    }

    public void setCards(List<SearchMyWbCard> cards) {
        this.cards = cards;
    }
}
