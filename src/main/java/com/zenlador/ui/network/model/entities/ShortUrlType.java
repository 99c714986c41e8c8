package com.zenlador.ui.network.model.entities;

/**
 * What a short url in a text resolves to. urlType: 0 web page, 2 video, 3 photo, 5 post on the
 * mobile site, 6 music (see ShortUrlUtils); id is the status the link came from.
 */
public class ShortUrlType {
    private long id;
    /**
     * Status.setShortUrlType matches entries by this value, so a second entry with the same
     * shortUrl replaces the first.
     */
    private String shortUrl;
    private String longUrl;
    /**
     * Stays 0 when unset, which reads as a web page.
     */
    private int urlType;
    private String title;
    private String videoUrl;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getShortUrl() {
        return shortUrl;
    }

    public void setShortUrl(String shortUrl) {
        this.shortUrl = shortUrl;
    }

    public String getLongUrl() {
        return longUrl;
    }

    public void setLongUrl(String longUrl) {
        this.longUrl = longUrl;
    }

    public int getUrlType() {
        return urlType;
    }

    public void setUrlType(int urlType) {
        this.urlType = urlType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
