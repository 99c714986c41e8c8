/*
 * A dialog for sharing one Status, where the list position picked chooses among four actions: a
 * WeChat chat share, AppUtils.shareStatus with type 3, a WeChat timeline share, or a plain-text
 * share of the status text. The title is set after the inherited onCreate has run, and every click
 * ends by dismissing the dialog.
 */
package com.zenlador.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zenlador.ui.R;
import com.zenlador.ui.util.AppUtils;
import com.zenlador.ui.util.ToastUtils;
import com.zenlador.ui.network.model.entities.Status;
import com.zenlador.ui.wxapi.WeChatShareHelper;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class ShareWeiboDialog extends BottomInDialog {
    private Status mStatus;

    public ShareWeiboDialog(Activity context, Status status) {
        super(context);
        mStatus = status;
    }

    /**
     * This constructor leaves mStatus null, so each share branch does nothing beyond the WeChat
     * install check and the dismiss.
     */
    public ShareWeiboDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mShareTitle.setText(mContext.getString(R.string.share_weibo_to));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0:
                // A new WeChat API object is created on each click, and the share helper runs only
                // if the WeChat app is installed; otherwise a toast is shown.
                IWXAPI api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID",
                        false);
                boolean isWXAppInstalled = api.isWXAppInstalled();
                if (!isWXAppInstalled) {
                    ToastUtils.showToast(R.string.no_weixin);
                    // This break leaves only the switch, so the dialog is still dismissed after
                    // the toast.
                    break;
                }
                if (mStatus != null) {
                    WeChatShareHelper.getInstance().shareStatusToSession(mStatus);
                }
                break;
            case 1:
                if (mStatus != null) {
                    // Opens the compose screen as a repost (post type 3).
                    AppUtils.shareStatus(mContext, mStatus, 3);
                }
                break;
            case 2:
                IWXAPI wxapi = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID",
                        false);
                boolean wxAppInstalled = wxapi.isWXAppInstalled();
                if (!wxAppInstalled) {
                    ToastUtils.showToast(R.string.no_weixin);
                    break;
                }
                if (mStatus != null) {
                    WeChatShareHelper.getInstance().shareStatusToTimeline(mStatus);
                }
                break;
            case 3:
                if (mStatus != null) {
                    AppUtils.shareText(mContext, mStatus.text);
                }
                break;
        }
        // Reached for every position, including any above 3 that match no case.
        dismiss();
    }

}
