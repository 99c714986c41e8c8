/*
 * Holds one hot topic card's display values as plain strings, which the JSON parser fills through
 * the setters.
 */
package com.zenlador.ui.network.model.entities;

/**
 * A hot topic card: its name (card_type_name), two description lines and a picture.
 */
public class Topic {
    private String card_type_name;
    private String desc1;
    private String desc2;
    private String pic;
    /**
     * Kept as the raw string from the API; nothing here parses or checks it.
     */
    private String scheme;

    public String getCard_type_name() {
        return card_type_name;
    }

    public void setCard_type_name(String card_type_name) {
        this.card_type_name = card_type_name;
    }

    public String getDesc1() {
        return desc1;
    }

    public void setDesc1(String desc1) {
        this.desc1 = desc1;
    }

    public String getDesc2() {
        return desc2;
    }

    public void setDesc2(String desc2) {
        this.desc2 = desc2;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }
}
