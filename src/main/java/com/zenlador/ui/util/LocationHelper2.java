package com.zenlador.ui.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.zenlador.ui.WeLikeApp;
import com.zenlador.ui.event.LocationSuccess;
import com.zenlador.ui.network.model.bus.BusProvider;

/**
 * Takes the newest last known position of the enabled providers into LocationHelper and posts
 * LocationSuccess. Without the location permission it posts nothing.
 */
public class LocationHelper2 {

    public void requestLocation() {
        LocationManager manager = (LocationManager) WeLikeApp.getInstance()
                .getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException notGranted) {
            return;
        }
        if (best != null) {
            LocationHelper.getInstance().setLatitude(String.valueOf(best.getLatitude()));
            LocationHelper.getInstance().setLongitude(String.valueOf(best.getLongitude()));
        }
        BusProvider.getInstance().post(new LocationSuccess(best != null));
    }
}
