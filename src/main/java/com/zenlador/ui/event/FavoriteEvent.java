package com.zenlador.ui.event;

/**
 * Posted when the status with this id was added to (favorited) or removed from the favorites.
 */
public class FavoriteEvent {
    public long id;
    private boolean favorited;

    /**
     * favorited true means it was added to the favorites, false that it was removed.
     */
    public FavoriteEvent(long id, boolean favorited) {
        this.id = id;
        this.favorited = favorited;
    }

    public boolean isFavorited() {
        return favorited;
    }
}
