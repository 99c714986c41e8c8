package com.zenlador.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The chat's input box: an EditText that grows with its text up to its maxLines.
 */
public class AutoscaleEditText extends EditText {

    /**
     * Only the XML constructor is defined, so this box can be created only from a layout file.
     */
    public AutoscaleEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
