package com.zenlador.ui.network.model.bus;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * The one app-wide event bus. Posts come from background threads too (cache loads, io
 * schedulers), so the bus does not enforce the main thread; handlers run on the posting thread.
 */
public final class BusProvider {

    private static final Bus BUS = new Bus(ThreadEnforcer.ANY);

    private BusProvider() {
    }

    /**
     * getInstance and getBus return the same bus. Registering through one and posting through the
     * other reaches the same handlers.
     */
    public static Bus getInstance() {
        return BUS;
    }

    public static Bus getBus() {
        return BUS;
    }
}
