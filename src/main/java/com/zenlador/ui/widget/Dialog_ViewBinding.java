/*
 * Butter Knife view binding for Dialog. The constructor looks up six views by id under a source
 * view and stores them in the dialog's fields, and unbind sets those fields back to null. unbind
 * works once; a second call throws IllegalStateException.
 */
package com.zenlador.ui.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenlador.ui.R;

public class Dialog_ViewBinding implements Unbinder {
  private Dialog target;

  @UiThread
  public Dialog_ViewBinding(Dialog target) {
    // The window's decor view is the default root for the lookups, so the dialog's content must be
    // set before binding, because each lookup throws if its view is missing.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Dialog_ViewBinding(Dialog target, View source) {
    this.target = target;

    // The quoted string names the field in the error raised when the id is not found.
    target.contentView = Utils.findRequiredView(source, R.id.contentDialog, "field 'contentView'");
    target.rootView = Utils.findRequiredView(source, R.id.dialog_rootView, "field 'rootView'");
    target.messageTextView = Utils.findRequiredViewAsType(source, R.id.message, "field 'messageTextView'", TextView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTextView'", TextView.class);
    target.buttonAccept = Utils.findRequiredViewAsType(source, R.id.dialog_accept, "field 'buttonAccept'", TextView.class);
    target.buttonCancel = Utils.findRequiredViewAsType(source, R.id.dialog_cancel, "field 'buttonCancel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Dialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any later unbind sees null and throws.
    this.target = null;

    target.contentView = null;
    target.rootView = null;
    target.messageTextView = null;
    target.titleTextView = null;
    target.buttonAccept = null;
    target.buttonCancel = null;
  }
}
