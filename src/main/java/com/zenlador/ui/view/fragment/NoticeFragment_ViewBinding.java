/*
 * Connects NoticeFragment to its layout. The constructor looks up each required view by id, stores
 * it in the matching field, and attaches click handlers to the interval row and the master-switch
 * row. The two clickable views are kept in fields so that unbind can remove their listeners.
 * unbind nulls every field and throws if called a second time.
 */
package com.zenlador.ui.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlador.ui.R;

public class NoticeFragment_ViewBinding implements Unbinder {
  private NoticeFragment target;

  private View intervalLayoutView;
  private View switchLayoutView;

  @UiThread
  public NoticeFragment_ViewBinding(final NoticeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when a view is missing or has the wrong type, and the quoted
    // text names the field in that error.
    target.mNoticeSwitch = Utils.findRequiredViewAsType(source, R.id.notice_switch, "field 'mNoticeSwitch'", TextView.class);
    target.mOpenNotification = Utils.findRequiredViewAsType(source, R.id.open_notification, "field 'mOpenNotification'", ImageView.class);
    target.mDmNoticeSwitch = Utils.findRequiredViewAsType(source, R.id.dm_notice_switch, "field 'mDmNoticeSwitch'", TextView.class);
    target.mOpenDmNotification = Utils.findRequiredViewAsType(source, R.id.dm_open_notification, "field 'mOpenDmNotification'", ImageView.class);
    target.mLikeNoticeSwitch = Utils.findRequiredViewAsType(source, R.id.like_notice_switch, "field 'mLikeNoticeSwitch'", TextView.class);
    target.mOpenLikeNotification = Utils.findRequiredViewAsType(source, R.id.like_open_notification, "field 'mOpenLikeNotification'", ImageView.class);
    target.mNoticeInterval = Utils.findRequiredViewAsType(source, R.id.upload_pic_qua, "field 'mNoticeInterval'", TextView.class);
    target.mNoticeIntervalTitle = Utils.findRequiredViewAsType(source, R.id.upload_pic_qua_title, "field 'mNoticeIntervalTitle'", TextView.class);
    // The interval row serves both as the mNoticeIntervalLayout field and as the click source for
    // chooseNoticeInterval.
    view = Utils.findRequiredView(source, R.id.upload_pic_qua_layout, "field 'mNoticeIntervalLayout' and method 'chooseNoticeInterval'");
    target.mNoticeIntervalLayout = view;
    intervalLayoutView = view;
    // DebouncingOnClickListener drops a click that follows another too quickly, so a double tap
    // runs chooseNoticeInterval once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseNoticeInterval();
      }
    });

    // notice_switch_layout has no field; only its click handler is bound.
    view = Utils.findRequiredView(source, R.id.notice_switch_layout, "method 'noticeSwitch'");
    switchLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.noticeSwitch();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NoticeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNoticeSwitch = null;
    target.mOpenNotification = null;
    target.mDmNoticeSwitch = null;
    target.mOpenDmNotification = null;
    target.mLikeNoticeSwitch = null;
    target.mOpenLikeNotification = null;
    target.mNoticeInterval = null;
    target.mNoticeIntervalTitle = null;
    target.mNoticeIntervalLayout = null;

    intervalLayoutView.setOnClickListener(null);
    intervalLayoutView = null;
    switchLayoutView.setOnClickListener(null);
    switchLayoutView = null;
  }
}
