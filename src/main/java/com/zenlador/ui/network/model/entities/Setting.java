/*
 * Holds three strings, setting_summary, setting_tilte and setting_sub_title, each behind a plain
 * getter and setter. None of the setters checks its input, so any field may be null.
 */
package com.zenlador.ui.network.model.entities;

public class Setting {
    String setting_summary;
    String setting_tilte;
    String setting_sub_title;

    public String getSetting_summary() {
        return setting_summary;
    }

    public void setSetting_summary(String setting_summary) {
        this.setting_summary = setting_summary;
    }

    public String getSetting_tilte() {
        return setting_tilte;
    }

    /**
     * The accessor names follow the field spelling exactly, so callers must use setSetting_tilte
     * and getSetting_tilte.
     */
    public void setSetting_tilte(String setting_tilte) {
        this.setting_tilte = setting_tilte;
    }

    public String getSetting_sub_title() {
        return setting_sub_title;
    }

    public void setSetting_sub_title(String setting_sub_title) {
        this.setting_sub_title = setting_sub_title;
    }
}
