package com.zenlador.ui.network.model.entities;

/**
 * A user in search results and the hot and nearby user lists.
 */
public class SearchUser extends User {

    /**
     * These getters only expose inherited User fields under the answer's key names.
     */
    public String getScreen_name() {
        return screen_name;
    }

    public String getAvatar_large() {
        return avatar_large;
    }

    public int getFollowers_count() {
        return followers_count;
    }

    public boolean isVerified() {
        return verified;
    }
}
