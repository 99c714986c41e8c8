package com.zenlador.ui.util;

/**
 * One location request: the last known position, posted as LocationSuccess.
 */
public class LocationFinder {

    public void locate() {
        new LocationHelper2().requestLocation();
    }
}
