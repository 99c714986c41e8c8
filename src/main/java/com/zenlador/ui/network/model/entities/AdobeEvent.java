/*
 * Carries one Status, fixed at construction because there is no setter.
 */
package com.zenlador.ui.network.model.entities;

public class AdobeEvent {
    private Status status;

    public AdobeEvent(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}
