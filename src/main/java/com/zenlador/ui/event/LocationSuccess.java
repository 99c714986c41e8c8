package com.zenlador.ui.event;

/**
 * Posted when a location request ends; success tells whether a position was found.
 */
public class LocationSuccess {
    private final boolean success;

    /**
     * false means the request ended without finding a position.
     */
    public LocationSuccess(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
