/*
 * Fills DetailActivity's view fields from a root view and connects the comment bar's send, @ and
 * emotion buttons to target.send(), atUser() and onEmotionClick(). unbind clears those fields and
 * listeners, then hands over to BaseActivity_ViewBinding, which clears the toolbar fields. Every
 * view here is looked up as required, so a layout missing one of these ids fails when binding,
 * unlike the optional toolbar views.
 */
package com.zenlador.ui.view;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bilibili.magicasakura.widgets.TintImageView;
import com.bilibili.magicasakura.widgets.TintTextView;
import com.github.ybq.android.spinkit.SpinKitView;
import com.scrollablelayout.ScrollableLayout;
import com.zenlador.ui.R;
import com.zenlador.ui.widget.CircleIndicator;

/**
 * Binds the detail screen's views and the send, @ and emotion clicks of its comment bar.
 */
public class DetailActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Kept next to the parent's own reference, typed as DetailActivity so its fields can be set;
   * super.unbind() clears the parent's copy.
   */
  private DetailActivity target;

  /**
   * The three clickable views are kept so unbind can remove their listeners.
   */
  private View mSendBtnView;
  private View mAtViewView;
  private View mEmotionViewView;

  @UiThread
  public DetailActivity_ViewBinding(final DetailActivity target, View source) {
    // Runs first and binds the toolbar fields shared with BaseActivity.
    super(target, source);
    this.target = target;

    View view;
    target.circleIndicator = Utils.findRequiredViewAsType(source, R.id.circle_indicator, "field 'circleIndicator'", CircleIndicator.class);
    target.mProgressWheel = Utils.findRequiredViewAsType(source, R.id.loading_progress, "field 'mProgressWheel'", SpinKitView.class);
    target.mHeaderContainer = Utils.findRequiredViewAsType(source, R.id.header_container, "field 'mHeaderContainer'", FrameLayout.class);
    target.emotionViewPager = Utils.findRequiredViewAsType(source, R.id.emotion_viewpager, "field 'emotionViewPager'", ViewPager.class);
    target.mTablayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTablayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    target.mScrollableLayout = Utils.findRequiredViewAsType(source, R.id.scroll_layout, "field 'mScrollableLayout'", ScrollableLayout.class);
    target.mCommentEdit = Utils.findRequiredViewAsType(source, R.id.comment_edit_text, "field 'mCommentEdit'", EditText.class);
    // One lookup serves both the field and the click listener; castView checks that the view is a
    // TintImageView.
    view = Utils.findRequiredView(source, R.id.detail_send, "field 'mSendBtn' and method 'send'");
    target.mSendBtn = Utils.castView(view, R.id.detail_send, "field 'mSendBtn'", TintImageView.class);
    mSendBtnView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so a quick double tap calls send() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.send();
      }
    });
    // The @ button gets the same lookup, cast and debounced click as send.
    view = Utils.findRequiredView(source, R.id.detail_at, "field 'mAtView' and method 'atUser'");
    target.mAtView = Utils.castView(view, R.id.detail_at, "field 'mAtView'", TintImageView.class);
    mAtViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.atUser();
      }
    });
    // The emotion button is bound in the same way, calling onEmotionClick().
    view = Utils.findRequiredView(source, R.id.detail_emotion, "field 'mEmotionView' and method 'onEmotionClick'");
    target.mEmotionView = Utils.castView(view, R.id.detail_emotion, "field 'mEmotionView'", TintImageView.class);
    mEmotionViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEmotionClick();
      }
    });
    target.mEditLayout = Utils.findRequiredViewAsType(source, R.id.edit_layout, "field 'mEditLayout'", LinearLayout.class);
    target.mDetailRepost = Utils.findRequiredViewAsType(source, R.id.detail_repost, "field 'mDetailRepost'", TintImageView.class);
    // comment_layout, bottom_divider, convenience_comment and mSubPannel are plain Views, so they
    // are not cast.
    target.comment_layout = Utils.findRequiredView(source, R.id.comment_layout, "field 'comment_layout'");
    target.mPanelRoot = Utils.findRequiredViewAsType(source, R.id.emotion_container, "field 'mPanelRoot'", RelativeLayout.class);
    target.bottom_divider = Utils.findRequiredView(source, R.id.bottom_divider, "field 'bottom_divider'");
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'mContainer'", FrameLayout.class);
    target.convenience_comment = Utils.findRequiredView(source, R.id.convenience_comment, "field 'convenience_comment'");
    target.mSubPannel = Utils.findRequiredView(source, R.id.sub_pannel, "field 'mSubPannel'");
    target.textLimit = Utils.findRequiredViewAsType(source, R.id.text_limit, "field 'textLimit'", TintTextView.class);
  }

  @Override
  public void unbind() {
    DetailActivity target = this.target;
    // A second unbind throws, because the first one has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.circleIndicator = null;
    target.mProgressWheel = null;
    target.mHeaderContainer = null;
    target.emotionViewPager = null;
    target.mTablayout = null;
    target.mViewPager = null;
    target.mScrollableLayout = null;
    target.mCommentEdit = null;
    target.mSendBtn = null;
    target.mAtView = null;
    target.mEmotionView = null;
    target.mEditLayout = null;
    target.mDetailRepost = null;
    target.comment_layout = null;
    target.mPanelRoot = null;
    target.bottom_divider = null;
    target.mContainer = null;
    target.convenience_comment = null;
    target.mSubPannel = null;
    target.textLimit = null;

    // Each listener is removed before its view reference is dropped, so the view no longer holds
    // the listener that refers to the activity.
    mSendBtnView.setOnClickListener(null);
    mSendBtnView = null;

    mAtViewView.setOnClickListener(null);
    mAtViewView = null;

    mEmotionViewView.setOnClickListener(null);
    mEmotionViewView = null;

    // Runs last. It clears the toolbar fields and the parent's target, and throws if the parent
    // was already unbound.
    super.unbind();
  }
}
