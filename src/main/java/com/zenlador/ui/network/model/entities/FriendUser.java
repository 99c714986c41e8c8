/*
 * Extends User with one FriendStatus field, exposed through a getter and setter.
 */
package com.zenlador.ui.network.model.entities;

public class FriendUser extends User {
     FriendStatus status;

    public FriendStatus getStatus() {
        return status;
    }

    public void setStatus(FriendStatus status) {
        this.status = status;
    }
}
