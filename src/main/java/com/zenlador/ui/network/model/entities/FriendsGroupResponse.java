/*
 * Holds group lists in two shapes, a flat list and a list of group cards, plus a flag that tells
 * whether the data came from the database.
 */
package com.zenlador.ui.network.model.entities;

import java.util.List;

public class FriendsGroupResponse {
    private boolean isFromDatabase;

    /**
     * Returns false unless setFromDatabase has been called with true.
     */
    public boolean isFromDatabase() {
        return isFromDatabase;
    }

    public void setFromDatabase(boolean fromDatabase) {
        isFromDatabase = fromDatabase;
    }

    private List<GroupCard> groups;

    public List<GroupCard> getGroups() {
        return groups;
    }

    public void setGroups(List<GroupCard> groups) {
        this.groups = groups;
    }

    private List<FriendsGroup> lists ;

    public List<FriendsGroup> getLists() {
        return lists;
    }

    public void setLists(List<FriendsGroup> lists) {
        this.lists = lists;
    }
}
