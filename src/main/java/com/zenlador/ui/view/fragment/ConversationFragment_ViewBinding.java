/*
 * Connects the conversation screen's fields to views in its inflated layout by id, and routes taps
 * on the send and select_image views to send() and selectImage(). The constructor fills every
 * field after the base binding has run; unbind reverses this by nulling the fields and removing
 * both click listeners, and a second unbind throws IllegalStateException.
 */
package com.zenlador.ui.view.fragment;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dreamtobe.kpswitch.widget.KPSwitchFSPanelRelativeLayout;

import com.github.ybq.android.spinkit.SpinKitView;
import com.zenlador.ui.R;
import com.zenlador.ui.widget.AutoscaleEditText;
import com.zenlador.ui.widget.CircleIndicator;
import com.zenlador.ui.widget.EndlessRecyclerView;
import com.zenlador.ui.widget.StatusView;

public class ConversationFragment_ViewBinding extends BaseFragment_ViewBinding {
  private ConversationFragment target;

  /**
   * Kept so unbind can remove the click listeners from the same two views.
   */
  private View sendView;
  private View selectImageView;

  @UiThread
  public ConversationFragment_ViewBinding(final ConversationFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // A required lookup throws with the quoted field description when the id is missing from the
    // layout, so a layout change fails at bind time rather than later.
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", LinearLayout.class);
    target.mContentEdit = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContentEdit'", AutoscaleEditText.class);
    view = Utils.findRequiredView(source, R.id.send, "field 'mSendBtn' and method 'send'");
    target.mSendBtn = Utils.castView(view, R.id.send, "field 'mSendBtn'", ImageView.class);
    sendView = view;
    // The debouncing listener drops a tap that arrives before the main thread has finished with
    // the previous one, so a quick double press calls send() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.send();
      }
    });
    target.mEmotionView = Utils.findRequiredViewAsType(source, R.id.emotion, "field 'mEmotionView'", ImageView.class);
    target.emotionViewPager = Utils.findRequiredViewAsType(source, R.id.emotion_viewpager, "field 'emotionViewPager'", ViewPager.class);
    target.circleIndicator = Utils.findRequiredViewAsType(source, R.id.circle_indicator, "field 'circleIndicator'", CircleIndicator.class);
    target.compostTopDivider = Utils.findRequiredView(source, R.id.compose_top_divider, "field 'compostTopDivider'");
    target.mPanelRoot = Utils.findRequiredViewAsType(source, R.id.emotion_container, "field 'mPanelRoot'", KPSwitchFSPanelRelativeLayout.class);
    target.mInputBox = Utils.findRequiredViewAsType(source, R.id.input_box, "field 'mInputBox'", LinearLayout.class);
    target.mBottomDivider = Utils.findRequiredView(source, R.id.compose_bottom_divider, "field 'mBottomDivider'");
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mListView'", EndlessRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.select_image, "field 'mSelectImageView' and method 'selectImage'");
    target.mSelectImageView = Utils.castView(view, R.id.select_image, "field 'mSelectImageView'", StatusView.class);
    selectImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectImage();
      }
    });
    target.mProgressWheel = Utils.findRequiredViewAsType(source, R.id.loading_progress, "field 'mProgressWheel'", SpinKitView.class);
  }

  @Override
  public void unbind() {
    ConversationFragment target = this.target;
    // Clearing target first makes a repeated unbind fail here instead of touching views that are
    // already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLayout = null;
    target.mContentEdit = null;
    target.mSendBtn = null;
    target.mEmotionView = null;
    target.emotionViewPager = null;
    target.circleIndicator = null;
    target.compostTopDivider = null;
    target.mPanelRoot = null;
    target.mInputBox = null;
    target.mBottomDivider = null;
    target.mListView = null;
    target.mSelectImageView = null;
    target.mProgressWheel = null;

    sendView.setOnClickListener(null);
    sendView = null;
    selectImageView.setOnClickListener(null);
    selectImageView = null;

    // The base class clears its own fields last, after this class's fields and listeners.
    super.unbind();
  }
}
