/*
 * Wraps one list of FriendsGroup entries; the list is null until set.
 */
package com.zenlador.ui.network.model.entities;

import java.util.List;

public class GroupCard {
    private List<FriendsGroup> group ;

    public List<FriendsGroup> getGroup() {
        return group;
    }

    public void setGroup(List<FriendsGroup> group) {
        this.group = group;
    }
}
