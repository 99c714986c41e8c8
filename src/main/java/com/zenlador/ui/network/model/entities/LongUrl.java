/*
 * Keeps the result of expanding one short url: both urls, the numeric type, the result flag, the
 * page title and its annotations. Each is stored and returned unchanged.
 */
package com.zenlador.ui.network.model.entities;

import java.util.List;

/**
 * What a short url expands to, with the page's title and annotations.
 */
public class LongUrl {
    private String url_short;
    private String url_long;
    private int type;
    /**
     * Reads false when the answer left the key out.
     */
    private boolean result;
    private String title;
    /**
     * Null until set, so an answer without annotations gives null rather than an empty list.
     */
    private List<Annotations> annotations;

    public String getUrl_short() {
        return url_short;
    }

    public void setUrl_short(String url_short) {
        this.url_short = url_short;
    }

    public String getUrl_long() {
        return url_long;
    }

    public void setUrl_long(String url_long) {
        this.url_long = url_long;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<Annotations> getAnnotations() {
        return annotations;
    }

    public void setAnnotations(List<Annotations> annotations) {
        this.annotations = annotations;
    }
}
