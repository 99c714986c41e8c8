package com.zenlador.ui.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * The vertical list layout of the app's lists.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    /**
     * Only the context is passed on, so the list is vertical and not reversed, as in
     * LinearLayoutManager's defaults.
     */
    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }
}
