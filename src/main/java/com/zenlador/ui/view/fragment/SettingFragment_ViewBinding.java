/*
 * Binds SettingFragment's settingList field to the setting_list view of the inflated layout and
 * clears the field on unbind. The constructor fails if that view is missing or has the wrong type,
 * and a second unbind throws IllegalStateException.
 */
package com.zenlador.ui.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenlador.ui.R;

public class SettingFragment_ViewBinding implements Unbinder {
  private SettingFragment target;

  @UiThread
  public SettingFragment_ViewBinding(SettingFragment target, View source) {
    this.target = target;

    target.settingList = Utils.findRequiredViewAsType(source, R.id.setting_list, "field 'settingList'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.settingList = null;
  }
}
