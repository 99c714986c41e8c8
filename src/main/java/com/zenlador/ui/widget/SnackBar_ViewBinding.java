/*
 * Connects a SnackBar's three view fields to views found by id, and disconnects them again; unbind
 * may be called only once per binding.
 */
package com.zenlador.ui.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenlador.ui.R;

public class SnackBar_ViewBinding implements Unbinder {
    private SnackBar target;

    @UiThread
    public SnackBar_ViewBinding(SnackBar target) {
        // Without an explicit root, views are looked up in the SnackBar's window decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SnackBar_ViewBinding(SnackBar target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type, naming the field
        // in the message.
        target.snackbar = Utils.findRequiredViewAsType(source, R.id.snackbar, "field 'snackbar'", RelativeLayout.class);
        target.textView = Utils.findRequiredViewAsType(source, R.id.text, "field 'textView'", TextView.class);
        target.button = Utils.findRequiredViewAsType(source, R.id.buttonflat, "field 'button'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SnackBar target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so a second unbind hits the check above and throws.
        this.target = null;

        target.snackbar = null;
        target.textView = null;
        target.button = null;
    }
}
