package com.zenlador.ui.network.model.entities;

/**
 * An annotation of an expanded short url: the object the link points at.
 */
public class Annotations {
    /**
     * The underscore names follow the JSON keys.
     */
    private String object_type;
    private LongUrlObject object;

    public String getObject_type() {
        return object_type;
    }

    public void setObject_type(String object_type) {
        this.object_type = object_type;
    }

    public LongUrlObject getObject() {
        return object;
    }

    public void setObject(LongUrlObject object) {
        this.object = object;
    }

    /**
     * The linked object; repostImage is the picture a photo link shows.
     */
    public static class LongUrlObject {
        private String repostImage;

        public String getRepostImage() {
            return repostImage;
        }

        public void setRepostImage(String repostImage) {
            this.repostImage = repostImage;
        }
    }
}
