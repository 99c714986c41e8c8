package com.zenlador.ui.network.model.entities;

/**
 * A captcha for a sign-in safety check: the picture and the id to answer it with.
 */
public class SaftyPicVerification {
    /**
     * Both values are kept exactly as received and are null until set.
     */
    private String pic;
    private String cpt;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getCpt() {
        return cpt;
    }

    public void setCpt(String cpt) {
        this.cpt = cpt;
    }
}
