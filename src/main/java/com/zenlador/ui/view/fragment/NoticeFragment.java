/*
 * Settings screen for notifications, with a master switch, separate direct-message and like
 * switches, and a sync interval row. Each switch reads and writes its flag through SettingsManager
 * and swaps its icon between open and closed. Background sync is cancelled and rescheduled through
 * AppUtils when the master switch or the interval changes, and rescheduled on DM and like clicks.
 * Turning the master switch off closes all three icons but keeps the DM and like flags stored, so
 * turning it back on restores their icons from those flags. ButterKnife binds the views in
 * onCreateView, and onViewCreated reads them.
 */
package com.zenlador.ui.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenlador.ui.R;
import com.zenlador.ui.theme.ResourceUtils;
import com.zenlador.ui.util.AppUtils;
import com.zenlador.ui.util.DialogUtils;
import com.zenlador.ui.util.SettingsManager;
import com.zenlador.ui.view.SettingActivity;

public class NoticeFragment extends MyFragment {

  @BindView(R.id.dm_notice_switch) TextView mDmNoticeSwitch;
  @BindView(R.id.dm_open_notification) ImageView mOpenDmNotification;
  @BindView(R.id.notice_switch) TextView mNoticeSwitch;
  @BindView(R.id.open_notification) ImageView mOpenNotification;
  @BindView(R.id.upload_pic_qua) TextView mNoticeInterval;
  @BindView(R.id.upload_pic_qua_title) TextView mNoticeIntervalTitle;
  @BindView(R.id.upload_pic_qua_layout) View mNoticeIntervalLayout;
  @BindView(R.id.like_notice_switch) TextView mLikeNoticeSwitch;
  @BindView(R.id.like_open_notification) ImageView mOpenLikeNotification;
  /**
   * Handles a pick from the interval dialog, where positions 0, 1, 2 and 3 mean 15, 30, 60 and 120
   * minutes, so R.array.notice_array must keep that order. Jobs are cancelled first and
   * rescheduled after the new interval is stored. Any other position changes nothing but still
   * cancels and reschedules.
   */
  AdapterView.OnItemClickListener intervalListener = new AdapterView.OnItemClickListener() {
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      AppUtils.cancelScheduledJobs(getContext());
      switch (position) {
        case 0:
          SettingsManager.getInstance().setSyncInterval(15);
          mNoticeInterval.setText(getString(R.string.minute_15));
          break;
        case 1:
          SettingsManager.getInstance().setSyncInterval(30);
          mNoticeInterval.setText(getString(R.string.minute_30));
          break;
        case 2:
          SettingsManager.getInstance().setSyncInterval(60);
          mNoticeInterval.setText(getString(R.string.minute_60));
          break;
        case 3:
          SettingsManager.getInstance().setSyncInterval(120);
          mNoticeInterval.setText(getString(R.string.minute_120));
          break;
      }
      AppUtils.rescheduleSync(getContext());
    }
  };


  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_notice, container, false);
    view.setBackgroundColor(ResourceUtils.getColor(R.color.window_color));
    ButterKnife.bind(this, view);
    return view;
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Inside SettingActivity the toolbar title is set, and the root gets a top margin of the
    // toolbar height so content starts below the toolbar. The cast expects the root to sit in a
    // FrameLayout.
    if (getActivity() instanceof SettingActivity) {
      SettingActivity activity = (SettingActivity) getActivity();
      activity.setSettingToolbarTitle(R.string.notice_manager);
      FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
      params.topMargin = getResources().getDimensionPixelSize(R.dimen.toolbar_height);
    }
    mNoticeSwitch.setTextColor(ResourceUtils.getColor(R.color.text_color_black));
    // The interval row is visible only while notifications are on; toggleAllNotifications keeps it
    // in step.
    if (SettingsManager.getInstance().isNotificationEnabled()) {
      mOpenNotification.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_toggle_open));
      mNoticeIntervalLayout.setVisibility(View.VISIBLE);
    } else {
      mNoticeIntervalLayout.setVisibility(View.GONE);
      mOpenNotification.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_toggle_close));
    }
    mOpenNotification.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        toggleAllNotifications();
      }
    });

    mDmNoticeSwitch.setTextColor(ResourceUtils.getColor(R.color.text_color_black));
    if (SettingsManager.getInstance().isDmNotificationEnabled()) {
      mOpenDmNotification.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_toggle_open));
    } else {
      mOpenDmNotification.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_toggle_close));
    }
    mOpenDmNotification.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Sync is rescheduled on each DM switch click, before the stored flag and the icon flip.
        AppUtils.rescheduleSync(getActivity());
        toggleDmNotification();
      }
    });

    // 点赞通知
    mLikeNoticeSwitch.setTextColor(ResourceUtils.getColor(R.color.text_color_black));
    if (SettingsManager.getInstance().isLikeNotificationEnabled()) {
      mOpenLikeNotification.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_toggle_open));
    } else {
      mOpenLikeNotification.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_toggle_close));
    }
    mOpenLikeNotification.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Same order as the DM switch: reschedule first, then flip the like flag and icon.
        AppUtils.rescheduleSync(getActivity());
        toggleLikeNotification();
      }
    });

    mNoticeIntervalLayout.setBackgroundDrawable(
        ResourceUtils.getDrawable(R.drawable.listview_item_selector));
    mNoticeIntervalTitle.setTextColor(ResourceUtils.getColor(R.color.text_color_black));
    mNoticeInterval.setTextColor(ResourceUtils.getColor(R.color.text_color_black));
    // Shows the stored interval through a format string; intervalListener later replaces it with
    // fixed minute strings.
    mNoticeInterval.setText(String.format(getString(R.string.notice_intrval_string),
        SettingsManager.getInstance().getSyncInterval()));
    AppUtils.setRightDrawable(mNoticeInterval, R.drawable.ic_more);
  }

  /**
   * Flips the stored DM flag and shows the matching icon; the master switch is not checked.
   */
  private void toggleDmNotification() {
    if (SettingsManager.getInstance().isDmNotificationEnabled()) {
      SettingsManager.getInstance().setDmNotificationEnabled(false);
      mOpenDmNotification.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_toggle_close));
    } else {
      SettingsManager.getInstance().setDmNotificationEnabled(true);
      mOpenDmNotification.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_toggle_open));
    }
  }

  private void toggleLikeNotification() {
    if (SettingsManager.getInstance().isLikeNotificationEnabled()) {
      SettingsManager.getInstance().setLikeNotificationEnabled(false);
      mOpenLikeNotification.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_toggle_close));
    } else {
      SettingsManager.getInstance().setLikeNotificationEnabled(true);
      mOpenLikeNotification.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_toggle_open));
    }
  }

  /**
   * Runs from both the master icon and the notice_switch_layout row. When notifications are on, it
   * hides the interval row, cancels jobs, and clears only the master flag before closing all three
   * icons.
   */
  private void toggleAllNotifications() {
    if (SettingsManager.getInstance().isNotificationEnabled()) {
      mNoticeIntervalLayout.setVisibility(View.GONE);
      AppUtils.cancelScheduledJobs(getContext());
      SettingsManager.getInstance().setNotificationEnabled(false);
      mOpenNotification.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_toggle_close));
      mOpenDmNotification.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_toggle_close));
      mOpenLikeNotification.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_toggle_close));
    } else {
      mNoticeIntervalLayout.setVisibility(View.VISIBLE);
      // The setting goes first: rescheduleSync schedules only while notifications are on.
      SettingsManager.getInstance().setNotificationEnabled(true);
      AppUtils.rescheduleSync(getContext());
      mOpenNotification.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_toggle_open));
      // The DM and like flags are written back with the values they already hold, so these
      // branches in effect only set each icon from its stored flag.
      if (SettingsManager.getInstance().isDmNotificationEnabled()) {
        SettingsManager.getInstance().setDmNotificationEnabled(true);
        mOpenDmNotification.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_toggle_open));
      } else {
        SettingsManager.getInstance().setDmNotificationEnabled(false);
        mOpenDmNotification.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_toggle_close));
      }
      if (SettingsManager.getInstance().isLikeNotificationEnabled()) {
        SettingsManager.getInstance().setLikeNotificationEnabled(true);
        mOpenLikeNotification.setImageDrawable(
            ResourceUtils.getDrawable(R.drawable.ic_toggle_open));
      } else {
        SettingsManager.getInstance().setLikeNotificationEnabled(false);
        mOpenLikeNotification.setImageDrawable(
            ResourceUtils.getDrawable(R.drawable.ic_toggle_close));
      }
    }
  }

  /**
   * Picks from this dialog go to intervalListener.
   */
  @OnClick(R.id.upload_pic_qua_layout) public void chooseNoticeInterval() {
    DialogUtils.showListDialog(getActivity(),
        getResources().getStringArray(R.array.notice_array), intervalListener);
  }

  /**
   * A row click does the same as tapping the master icon.
   */
  @OnClick(R.id.notice_switch_layout) public void noticeSwitch() {
    toggleAllNotifications();
  }
}
