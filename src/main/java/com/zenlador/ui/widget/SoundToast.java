/*
 * A Toast subclass that adds nothing but a Context constructor.
 */
package com.zenlador.ui.widget;

import android.content.Context;
import android.widget.Toast;

public class SoundToast extends Toast {

    public SoundToast(Context context) {
        super(context);
    }
}
