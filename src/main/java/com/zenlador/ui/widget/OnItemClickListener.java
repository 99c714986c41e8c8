/*
 * Callback that receives the data object of a clicked item.
 */
package com.zenlador.ui.widget;

public interface OnItemClickListener {
    void onItemClick(Object data);
}
