package com.zenlador.ui.event;

import com.zenlador.ui.network.model.entities.Status;

/**
 * Posted when a status's like state or counts changed; lists copy them onto their copy.
 */
public class LikeEvent {
    private final Status status;

    /**
     * Carries the changed status, whose like fields subscribers copy onto theirs.
     */
    public LikeEvent(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}
