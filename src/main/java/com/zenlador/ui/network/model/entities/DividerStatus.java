package com.zenlador.ui.network.model.entities;

/**
 * The Status of dividers.
 * 
 */
public class DividerStatus {

    /** The status. */
    Status status;

    /**
     * Wraps a Status so a divider can be told apart from a normal item.
     */
    public DividerStatus(Status status) {
        this.status = status;
    }

    /** Gets the status. */
    public Status getStatus() {
        return status;
    }
}
