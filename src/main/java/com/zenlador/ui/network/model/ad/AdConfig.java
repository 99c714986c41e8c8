package com.zenlador.ui.network.model.ad;

/**
 * Ids of the ad wall (placeholders).
 */
public class AdConfig {
    /** The GDT native ad position of the ad wall. */
    public static final String POS_ID = "YOUR_GDT_POS_ID";
}
