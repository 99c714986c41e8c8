package com.zenlador.ui.network.model.entities;

/**
 * A user offered for a mention (from the mention suggestions); isSelect marks the chosen ones.
 * Chosen names are kept as RecentAt rows by the picker.
 */
public class AtUser {
    /**
     * screen_name follows the JSON key. isSelect is state of the picker's rows.
     */
    private String screen_name;
    public boolean isSelect;

    public String getScreen_name() {
        return screen_name;
    }

    public void setScreen_name(String screen_name) {
        this.screen_name = screen_name;
    }
}
