package com.zenlador.ui.util;

/**
 * Holds the last position found: latitude and longitude as strings, and its address when one is
 * known.
 */
public class LocationHelper {
    private static final LocationHelper INSTANCE = new LocationHelper();

    private String latitude;
    private String longitude;
    private String address;
    private String city;

    public static LocationHelper getInstance() {
        return INSTANCE;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
