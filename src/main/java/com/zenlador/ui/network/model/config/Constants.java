package com.zenlador.ui.network.model.config;

/**
 * Ids of the app's service accounts (placeholders).
 */
public class Constants {
    /** The GDT native ad position of the Discover header. */
    public static final String AD_POS_ID = "YOUR_GDT_POS_ID";
}
