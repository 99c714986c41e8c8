/*
 * A StatusView whose init sets the ImageView scale type to fit center instead of loading the
 * default placeholder.
 */
package com.zenlador.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TopicView extends StatusView {
    public TopicView(Context context) {
        super(context);
    }

    public TopicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init() {
        setScaleType(ImageView.ScaleType.FIT_CENTER);
    }


}
