/*
 * Builds a settings screen in which each row shows one display preference read from the
 * SettingsManager singleton and lets the user change it. onCreateView inflates and binds the
 * views. onViewCreated styles every row and writes the current value into it. Each click handler
 * then either toggles a value in place or opens a list dialog whose item listener maps the tapped
 * position to a stored value. That listener updates the label, and for image quality, refresh icon
 * position and font size it also posts an event on the shared bus so other screens can react.
 */
package com.zenlador.ui.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bilibili.magicasakura.utils.ThemeUtils;
import com.zenlador.ui.R;
import com.zenlador.ui.WeLikeApp;
import com.zenlador.ui.event.ChangeRefreshIconPosition;
import com.zenlador.ui.event.FontSizeChangeEvent;
import com.zenlador.ui.event.ImageTypeChange;
import com.zenlador.ui.theme.ResourceUtils;
import com.zenlador.ui.network.model.bus.BusProvider;
import com.zenlador.ui.network.model.richtext.NetworkUtils;
import com.zenlador.ui.util.AppUtils;
import com.zenlador.ui.util.DialogUtils;
import com.zenlador.ui.util.SettingsManager;
import com.zenlador.ui.util.ToastUtils;
import com.zenlador.ui.view.SettingActivity;
import com.zenlador.ui.widget.StatusView;

public class DisplayFragment extends MyFragment {

    /**
     * Each setting row is bound as a layout, a title and a value TextView. The read-sequence row
     * is the exception: its click target is the value TextView (display_option) rather than a
     * layout, and it also has a description text and a divider.
     */
    @BindView(R.id.display_option) TextView mReadSequence;
    @BindView(R.id.display_order) TextView mReadSequenceTitle;
    @BindView(R.id.display_des) TextView mReadSequenceDes;
    @BindView(R.id.display_divider) View divider;

    @BindView(R.id.refresh_number_layout) View mRefreshNumberLayout;
    @BindView(R.id.refresh_number_title) TextView mRefreshNumberTitle;
    @BindView(R.id.refresh_number) TextView mRefreshNumber;

    @BindView(R.id.auto_refresh_layout) View mAutoRefreshLayout;
    @BindView(R.id.auto_refresh_title) TextView mAutoRefreshTitle;
    @BindView(R.id.auto_refresh_number) TextView mAutoRefresh;

    @BindView(R.id.pic_qua_layout) View mPicQuaLayout;
    @BindView(R.id.pic_qua_title) TextView mPicQuaTitle;
    @BindView(R.id.pic_qua) TextView mPicQua;
    @BindView(R.id.upload_pic_qua_layout) View mPicUploadQuaLayout;
    @BindView(R.id.upload_pic_qua_title) TextView mPicUploadQuaTitle;
    @BindView(R.id.upload_pic_qua) TextView mPicUploadQua;

    @BindView(R.id.refresh_icon_position_layout) View mRefreshIconPositionLayout;
    @BindView(R.id.refresh_icon_position_title) TextView mRefreshIconPositionTitle;
    @BindView(R.id.refresh_icon_position_switch) TextView mRefreshIconPositionSwitch;

    @BindView(R.id.font_layout) View mFontLayout;
    @BindView(R.id.font_title) TextView mFontTitle;
    @BindView(R.id.font_size) TextView mFontSize;

    @BindView(R.id.smart_theme_layout) View mSmartThemeLayout;
    @BindView(R.id.smart_theme_title) TextView mSmartThemeTitle;
    @BindView(R.id.smart_theme_switch) TextView mSmartThemeSwitch;

    /**
     * This layout only gets a background in onViewCreated. No click is bound to it, so taps on the
     * read-sequence row act only through display_option.
     */
    @BindView(R.id.read_sequence_layout) View mReadSequenceLayout;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system attaches the returned view itself.
        // Passing the container still gives the root view layout params of the container's type,
        // which onViewCreated casts below.
        View view = inflater.inflate(R.layout.fragment_display, container,false);
        // The window background is set in code rather than left to the layout, so the color comes
        // from ResourceUtils like every other color on this screen.
        view.setBackgroundColor(ResourceUtils.getColor(R.color.window_color));
        // Binding has to happen here, after inflation, because onViewCreated and all the click
        // listeners use the bound fields right away.
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title and top margin are only adjusted inside SettingActivity. Under any other host
        // the view keeps its layout-defined position.
        if (getActivity() instanceof SettingActivity) {
            ((SettingActivity) getActivity()).setSettingToolbarTitle(R.string.display_manager);
            // The cast requires the fragment to sit in a FrameLayout container; any other
            // container type throws ClassCastException here. The params object is changed in
            // place, so the view must not already have been laid out for the new margin to apply
            // without a further request.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
            params.topMargin = getResources().getDimensionPixelSize(R.dimen.toolbar_height);
        }

        // Only the stored value 1 counts as normal order. Any other value, including values other
        // than 0, is shown as opposite order.
        if (SettingsManager.getInstance().getReadSequence() == 1) {
            mReadSequence.setText(getString(R.string.normal_sequence));
        } else {
            mReadSequence.setText(getString(R.string.opposite_sequence));
        }
        mReadSequenceLayout.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.listview_item_selector));
        mReadSequence.setTextColor(ResourceUtils.getColor(R.color.text_color_black));
        AppUtils.setRightDrawable(mReadSequence, R.drawable.ic_more);
        mReadSequenceTitle.setTextColor(ResourceUtils.getColor(R.color.text_color_black));
        mReadSequenceDes.setTextColor(ResourceUtils.getColor(R.color.display_des_color));
        // Unlike the other colors, the divider color is resolved through the theme library's
        // ThemeUtils with the application context instead of ResourceUtils.
        divider.setBackgroundColor(ThemeUtils.getColorById(WeLikeApp.getInstance(), R.color.timeline_divider_color));


        mRefreshNumberLayout.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.listview_item_selector));
        mRefreshNumberTitle.setTextColor(ResourceUtils.getColor(R.color.text_color_black));
        mRefreshNumber.setTextColor(ResourceUtils.getColor(R.color.text_color_black));
        AppUtils.setRightDrawable(mRefreshNumber, R.drawable.ic_more);
        // The stored count is shown as a plain number. The list dialog below only ever stores 20,
        // 30, 50 or 100.
        mRefreshNumber.setText(String.valueOf(SettingsManager.getInstance().getRefreshCount()));

        mAutoRefreshLayout.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.listview_item_selector));
        mAutoRefreshTitle.setTextColor(ResourceUtils.getColor(R.color.text_color_black));
        mAutoRefresh.setTextColor(ResourceUtils.getColor(R.color.text_color_black));
        AppUtils.setRightDrawable(mAutoRefresh, R.drawable.ic_more);
        if (SettingsManager.getInstance().isAutoRefresh()) {
            mAutoRefresh.setText(getString(R.string.yes));
        } else {
            mAutoRefresh.setText(getString(R.string.no));
        }

        mPicQuaLayout.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.listview_item_selector));
        mPicQuaTitle.setTextColor(ResourceUtils.getColor(R.color.text_color_black));
        mPicQua.setTextColor(ResourceUtils.getColor(R.color.text_color_black));
        AppUtils.setRightDrawable(mPicQua, R.drawable.ic_more);

        // Display-quality codes run from 0 to 4. Code 0 is the smart/no-picture mode and codes 1
        // to 4 go from little to original. Any other stored value hits the empty default, and the
        // row keeps whatever text the layout gave it.
        switch (SettingsManager.getInstance().getPicQuality()) {
            case 0:
                mPicQua.setText(getString(R.string.smart_no_pic));
                break;
            case 1:
                mPicQua.setText(getString(R.string.little_pic));
                break;
            case 2:
                mPicQua.setText(getString(R.string.normal_pic));
                break;
            case 3:
                mPicQua.setText(getString(R.string.larger_pic));
                break;
            case 4:
                mPicQua.setText(getString(R.string.orgin_pic));
                break;
            default:
                break;
        }

        mPicUploadQuaLayout.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.listview_item_selector));
        mPicUploadQuaTitle.setTextColor(ResourceUtils.getColor(R.color.text_color_black));
        mPicUploadQua.setTextColor(ResourceUtils.getColor(R.color.text_color_black));
        AppUtils.setRightDrawable(mPicUploadQua, R.drawable.ic_more);

        // Upload-quality codes are shifted against display codes because there is no smart mode.
        // Here 0 means little and 3 means original, so a stored 2 shows as larger here, while a
        // display code 2 shows as normal. There is no default branch, so an out-of-range value
        // leaves the text unchanged.
        switch (SettingsManager.getInstance().getUploadPicQuality()) {
            case 0:
                mPicUploadQua.setText(getString(R.string.little_pic));
                break;
            case 1:
                mPicUploadQua.setText(getString(R.string.normal_pic));
                break;
            case 2:
                mPicUploadQua.setText(getString(R.string.larger_pic));
                break;
            case 3:
                mPicUploadQua.setText(getString(R.string.origin_pic));
                break;
        }

        mFontLayout.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.listview_item_selector));
        mFontTitle.setTextColor(ResourceUtils.getColor(R.color.text_color_black));
        mFontSize.setTextColor(ResourceUtils.getColor(R.color.text_color_black));
        // The label is built directly from the stored integer plus the "pt" suffix. For example, a
        // stored 16 shows as "16pt".
        mFontSize.setText((SettingsManager.getInstance().getFontSize()) + "pt");
        AppUtils.setRightDrawable(mFontSize, R.drawable.ic_more);

        mSmartThemeLayout.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.listview_item_selector));
        mSmartThemeTitle.setTextColor(ResourceUtils.getColor(R.color.text_color_black));
        mSmartThemeSwitch.setTextColor(ResourceUtils.getColor(R.color.text_color_black));
        AppUtils.setRightDrawable(mSmartThemeSwitch, R.drawable.ic_more);
        // Both labels come from the same smart-theme flag that setSmartTheme toggles, so this text
        // matches whatever was last saved.
        if (SettingsManager.getInstance().isSmartTheme()) {
            mSmartThemeSwitch.setText(getString(R.string.smart_theme_time));
        } else {
            mSmartThemeSwitch.setText(getString(R.string.never));
        }

        mRefreshIconPositionLayout.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.listview_item_selector));
        mRefreshIconPositionTitle.setTextColor(ResourceUtils.getColor(R.color.text_color_black));
        mRefreshIconPositionSwitch.setTextColor(ResourceUtils.getColor(R.color.text_color_black));
        AppUtils.setRightDrawable(mRefreshIconPositionSwitch, R.drawable.ic_more);
        // true means right-bottom. The refresh-icon-position dialog stores true for its first
        // entry and false for its second.
        if (SettingsManager.getInstance().isRefreshIconRight()) {
            mRefreshIconPositionSwitch.setText(getString(R.string.right_bottom));
        } else {
            mRefreshIconPositionSwitch.setText(getString(R.string.left_bottom));
        }
    }

    @OnClick(R.id.display_option)
    public void changeReadSequence() {
        // The toggle always writes 0 or 1. A stored value other than 0 or 1 counts as not-normal,
        // so the first click sets it to 1. No event is posted, so only the stored value and this
        // label change here.
        if (SettingsManager.getInstance().getReadSequence() == 1) {
            SettingsManager.getInstance().setReadSequence(0);
            mReadSequence.setText(getString(R.string.opposite_sequence));
        } else {
            SettingsManager.getInstance().setReadSequence(1);
            mReadSequence.setText(getString(R.string.normal_sequence));
        }
    }

    // 设置点击刷新数量
    @OnClick(R.id.refresh_number_layout)
    public void setRefreshNumber() {
        // The list shown and refreshCountListener must agree on order. Dialog position n is turned
        // into a count only by the switch in the listener.
        DialogUtils.showListDialog(getActivity(), this.getResources().getStringArray(R.array.refresh_count_array), refreshCountListener);
    }


    /**
     * The listener is created with the fragment and captures it, so it writes straight to the
     * bound mRefreshNumber. Positions 0 to 3 map to 20, 30, 50 and 100. Any other position changes
     * nothing.
     */
    AdapterView.OnItemClickListener refreshCountListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
            switch (position) {
                case 0:
                    SettingsManager.getInstance().setRefreshCount(20);
                    mRefreshNumber.setText("20");
                    break;
                case 1:
                    SettingsManager.getInstance().setRefreshCount(30);
                    mRefreshNumber.setText("30");
                    break;
                case 2:
                    SettingsManager.getInstance().setRefreshCount(50);
                    mRefreshNumber.setText("50");
                    break;
                case 3:
                    SettingsManager.getInstance().setRefreshCount(100);
                    mRefreshNumber.setText("100");
                    break;
            }
        }
    };


    // 设置自动刷新
    @OnClick(R.id.auto_refresh_layout)
    public void setAutoRefresh() {
        DialogUtils.showListDialog(getActivity(), this.getResources().getStringArray(R.array.auto_refesh_array), autoRefreshListener);
    }


    AdapterView.OnItemClickListener autoRefreshListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
            // Position 0 turns auto refresh on and position 1 turns it off. The label is updated
            // to match, and no event is posted.
            switch (position) {
                case 0:
                    SettingsManager.getInstance().setAutoRefresh(true);
                    mAutoRefresh.setText(getString(R.string.yes));
                    break;
                case 1:
                    SettingsManager.getInstance().setAutoRefresh(false);
                    mAutoRefresh.setText(getString(R.string.no));
                    break;
            }
        }
    };

    @OnClick(R.id.pic_qua_layout)
    public void setPicModel() {
        DialogUtils.showListDialog(getActivity(), this.getResources().getStringArray(R.array.pic_model_array), picQualityListener);
    }

    /**
     * The dialog position equals the stored display-quality code: position 3 stores 3, which is
     * shown as larger. StatusView's image flag is set through a static call, so it is shared
     * beyond this fragment.
     */
    AdapterView.OnItemClickListener picQualityListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
            switch (position) {
                case 0:
                    // on a non-wifi connection, smart mode hides images right away
                    if (NetworkUtils.isNetworkAvailable() && !NetworkUtils.isWifi()) {
                        // When the network is unavailable, or on wifi, the flag is left as it was.
                        // Only a live non-wifi connection turns images off at once.
                        StatusView.setIsShowImage(false);
                    }
                    SettingsManager.getInstance().setPicQuality(0);
                    mPicQua.setText(getString(R.string.smart_no_pic));
                    ToastUtils.show(R.string.smart_no_pic_explain);
                    break;
                case 1:
                    // Choosing any explicit quality, codes 1 to 4, turns images back on
                    // unconditionally, which undoes an earlier smart-mode hide.
                    StatusView.setIsShowImage(true);
                    SettingsManager.getInstance().setPicQuality(1);
                    mPicQua.setText(getString(R.string.little_pic));
                    break;
                case 2:
                    StatusView.setIsShowImage(true);
                    SettingsManager.getInstance().setPicQuality(2);
                    mPicQua.setText(getString(R.string.normal_pic));
                    break;
                case 3:
                    StatusView.setIsShowImage(true);
                    SettingsManager.getInstance().setPicQuality(3);
                    mPicQua.setText(getString(R.string.larger_pic));
                    break;
                case 4:
                    StatusView.setIsShowImage(true);
                    SettingsManager.getInstance().setPicQuality(4);
                    mPicQua.setText(getString(R.string.orgin_pic));
                    break;
            }
            // The event is posted after the switch, so it goes out for every tap, including a
            // position no case handles. Subscribers must read the new value from SettingsManager,
            // because the event object carries no data.
            BusProvider.getInstance().post(new ImageTypeChange());
        }
    };

    @OnClick(R.id.refresh_icon_position_layout)
    public void setRefreshIconPosition() {
        DialogUtils.showListDialog(getActivity(), this.getResources().getStringArray(R.array.refresh_icon_position_array), refreshIconPositionListener);
    }

    AdapterView.OnItemClickListener refreshIconPositionListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
            // Position 0 stores right-bottom (true) and position 1 stores left-bottom (false). The
            // order must match refresh_icon_position_array.
            switch (position) {
                case 0:
                    SettingsManager.getInstance().setRefreshIconRight(true);
                    mRefreshIconPositionSwitch.setText(getString(R.string.right_bottom));
                    break;
                case 1:
                    SettingsManager.getInstance().setRefreshIconRight(false);
                    mRefreshIconPositionSwitch.setText(getString(R.string.left_bottom));
                    break;
            }
            // The event is posted on every tap, even one at an unhandled position. The new side is
            // read back from SettingsManager, since the event object holds no value.
            BusProvider.getInstance().post(new ChangeRefreshIconPosition());
        }
    };

    @OnClick(R.id.upload_pic_qua_layout)
    public void setUploadPicModel() {
        // The upload list has one fewer entry than the display list. Its positions are stored as
        // upload codes 0 to 3 without an offset.
        DialogUtils.showListDialog(getActivity(), this.getResources().getStringArray(R.array.upload_pic_model_array), uploadPicQualityListener);
    }

    AdapterView.OnItemClickListener uploadPicQualityListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
            // Position and stored code are the same number: position 1 stores 1, which is shown as
            // normal. No event is posted, so the new value is only seen when it is next read from
            // SettingsManager.
            switch (position) {
                case 0:
                    SettingsManager.getInstance().setUploadPicQuality(0);
                    mPicUploadQua.setText(getString(R.string.little_pic));
                    break;
                case 1:
                    SettingsManager.getInstance().setUploadPicQuality(1);
                    mPicUploadQua.setText(getString(R.string.normal_pic));
                    break;
                case 2:
                    SettingsManager.getInstance().setUploadPicQuality(2);
                    mPicUploadQua.setText(getString(R.string.larger_pic));
                    break;
                case 3:
                    SettingsManager.getInstance().setUploadPicQuality(3);
                    mPicUploadQua.setText(getString(R.string.origin_pic));
                    break;
            }
        }
    };


    @OnClick(R.id.font_layout)
    public void setFontSize() {
        DialogUtils.showListDialog(getActivity(), this.getResources().getStringArray(R.array.font_size_array), fontSizeListener);
    }

    AdapterView.OnItemClickListener fontSizeListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
            // Each position stores 14 plus that position: position 2 stores 16 and takes its label
            // from the matching string resource. Positions beyond 4 store nothing.
            switch (position) {
                case 0:
                    SettingsManager.getInstance().setFontSize(14);
                    mFontSize.setText(getString(R.string.font_size_14));
                    break;
                case 1:
                    SettingsManager.getInstance().setFontSize(15);
                    mFontSize.setText(getString(R.string.font_size_15));
                    break;
                case 2:
                    SettingsManager.getInstance().setFontSize(16);
                    mFontSize.setText(getString(R.string.font_size_16));
                    break;
                case 3:
                    SettingsManager.getInstance().setFontSize(17);
                    mFontSize.setText(getString(R.string.font_size_17));
                    break;
                case 4:
                    SettingsManager.getInstance().setFontSize(18);
                    mFontSize.setText(getString(R.string.font_size_18));
                    break;
            }
            // FontSizeChangeEvent carries no size. Listeners get the new value from
            // SettingsManager, which was already updated inside the switch before this post.
            BusProvider.getInstance().post(new FontSizeChangeEvent());
        }
    };


    @OnClick(R.id.smart_theme_layout)
    public void setSmartTheme() {
        // Text and setting flip together. Switched on, the night theme follows the hour at once;
        // switched off, the theme stays as it is.
        if (SettingsManager.getInstance().isSmartTheme()) {
            // The label is written before the setting in both branches. smartTheme() is only
            // called after the flag has been saved as true, so it sees the new value.
            mSmartThemeSwitch.setText(getString(R.string.never));
            SettingsManager.getInstance().setSmartTheme(false);
        } else {
            mSmartThemeSwitch.setText(getString(R.string.smart_theme_time));
            SettingsManager.getInstance().setSmartTheme(true);
            WeLikeApp.getInstance().smartTheme();
        }
    }
}
