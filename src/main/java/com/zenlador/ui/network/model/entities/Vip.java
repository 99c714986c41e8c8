package com.zenlador.ui.network.model.entities;

/**
 * Whether the user has bought VIP.
 */
public class Vip {
    /**
     * False when the response leaves the key out.
     */
    private boolean vip;

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }
}
