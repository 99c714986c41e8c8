/*
 * Holds a list of Mblog wrappers; the list stays null until it is set.
 */
package com.zenlador.ui.network.model.entities;

import java.util.List;

public class CardGroup {

    private List<Mblog> cards ;

    public List<Mblog> getCards() {
        return cards;
    }

    public void setCards(List<Mblog> cards) {
        this.cards = cards;
    }
}
