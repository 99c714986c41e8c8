/*
 * Wraps one SearchUser under the user field, with a getter and setter.
 */
package com.zenlador.ui.network.model.entities;

public class SearchFollowResponse {

    private SearchUser user;

    public SearchUser getUser() {
        return user;
    }

    public void setUser(SearchUser user) {
        this.user = user;
    }
}
