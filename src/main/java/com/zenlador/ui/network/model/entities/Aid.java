package com.zenlador.ui.network.model.entities;

/**
 * The app install id the sign-in asks for.
 */
public class Aid {
    /**
     * The name follows the JSON key aid, which fastjson maps through the getter and setter.
     */
    private String aid;

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }
}
