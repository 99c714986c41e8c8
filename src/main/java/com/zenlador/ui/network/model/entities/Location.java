/*
 * Keeps the answer of an IP location lookup as plain fields. Nothing here checks status or parses
 * rectangle, which stays raw text.
 */
package com.zenlador.ui.network.model.entities;

/**
 * The city an IP address is in (status 1 when found) and its bounding rectangle "lng,lat;lng,lat".
 */
public class Location {
    /**
     * Reads 0 when absent, and 0 is not 1, so a missing status counts as not found.
     */
    private int status;
    private String info;
    private String province;
    private String city;
    private String rectangle;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getRectangle() {
        return rectangle;
    }

    public void setRectangle(String rectangle) {
        this.rectangle = rectangle;
    }
}
