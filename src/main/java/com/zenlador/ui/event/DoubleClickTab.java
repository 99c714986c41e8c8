package com.zenlador.ui.event;

/**
 * Posted when the main tab at tabIndex is tapped again while selected.
 */
public class DoubleClickTab {
    private final int tabIndex;

    /**
     * tabIndex is the position of the main tab that was tapped again.
     */
    public DoubleClickTab(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    public int getTabIndex() {
        return tabIndex;
    }
}
