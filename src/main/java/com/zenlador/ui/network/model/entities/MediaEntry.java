/*
 * Holds the mp4_sd_url string through a getter and setter.
 */
package com.zenlador.ui.network.model.entities;

public class MediaEntry {
    private String mp4_sd_url ;

    public String getMp4_sd_url() {
        return mp4_sd_url;
    }

    public void setMp4_sd_url(String mp4_sd_url) {
        this.mp4_sd_url = mp4_sd_url;
    }
}
