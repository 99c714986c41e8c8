/*
 * Callback requesting more items, given counts and the current position.
 */
package com.zenlador.ui.widget;

public interface OnMoreListener {
    void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPos);
}
