/*
 * Models a card list as a tree in which each Card may hold a status, a user or a card_group of
 * further Cards, with card_type kept as given. Code that wants every status or user has to look
 * into card_group as well as at the top-level cards.
 */
package com.zenlador.ui.network.model.entities.card;

import com.zenlador.ui.network.model.entities.SearchUser;
import com.zenlador.ui.network.model.entities.Status;

import java.util.List;

/**
 * A card list (search results, nearby statuses and places): cards that hold a status, a user
 * or a group of further cards.
 */
public class CardListResult {
    private List<Card> cards;

    public List<Card> getCards() {
        return cards;
    }

    public void setCards(List<Card> cards) {
        this.cards = cards;
    }

    /**
     * Any of mblog, user and card_group may be null on a given card, so readers check each one
     * before use.
     */
    public static class Card {
        private int card_type;
        private Status mblog;
        private SearchUser user;
        /**
         * Holds nested cards of the same type, so a group can itself hold further groups.
         */
        private List<Card> card_group;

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

        public SearchUser getUser() {
            return user;
        }

        public void setUser(SearchUser user) {
            this.user = user;
        }

        public List<Card> getCard_group() {
            return card_group;
        }

        public void setCard_group(List<Card> card_group) {
            this.card_group = card_group;
        }
    }
}
