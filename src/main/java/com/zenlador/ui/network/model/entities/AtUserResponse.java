/*
 * Response holder that wraps a single AtUser through a getter and setter.
 */
package com.zenlador.ui.network.model.entities;

public class AtUserResponse {

    private AtUser user;
    public AtUser getUser() {
        return user;
    }

    public void setUser(AtUser user) {
        this.user = user;
    }

}
