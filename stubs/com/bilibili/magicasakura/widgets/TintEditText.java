// Stand-in for magicasakura's TintEditText: a plain android.widget.EditText (the app sets its colors itself).
package com.bilibili.magicasakura.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class TintEditText extends EditText {
    public TintEditText(Context context) {
        super(context);
    }

    public TintEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
