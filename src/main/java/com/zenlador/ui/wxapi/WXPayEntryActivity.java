/*
 * Handles WeChat Pay results. The activity registers with WeChat, passes its intent to
 * handleIntent on creation and again on each new intent, and receives the outcome in onResp. A
 * successful payment marks the VIP purchase in SettingsManager, posts BuyVipSuccessEvent on the
 * bus and records an analytics event. Failure and cancellation each get their own tip and event,
 * and a pay response of any code closes the activity.
 */
package com.zenlador.ui.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zenlador.ui.R;
import com.zenlador.ui.event.BuyVipSuccessEvent;
import com.zenlador.ui.network.model.bus.BusProvider;
import com.zenlador.ui.util.SettingsManager;
import com.zenlador.ui.util.ToastUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private String tag = getClass().getSimpleName();
    private IWXAPI api;
    private View rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        rootView = findViewById(R.id.rootView);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls return it rather than the intent the
        // activity was first created with.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        String str = String.valueOf(req.transaction);
    }

    @Override
    public void onResp(BaseResp resp) {
        // The numeric code is compared as text: "0" success, "-1" failure, "-2" cancelled. Any
        // other code leaves tips null, so no toast appears, but the activity still closes.
        String errorCode = String.valueOf(resp.errCode);
        String tips = null;
        // Responses of any other type are ignored and leave the activity open.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (errorCode.equals("0")) {
                tips = "购买Welike会员成功";
                SettingsManager.getInstance().markVipBought();
                BusProvider.getBus().post(new BuyVipSuccessEvent());
                MobclickAgent.onEvent(this, "70");
            } else {
                if (errorCode.equals("-1")) {
                    tips = "支付失败";
                    MobclickAgent.onEvent(this, "71");
                } else if (errorCode.equals("-2")) {
                    tips = "交易取消";
                    MobclickAgent.onEvent(this, "72");
                }
            }
            if (!TextUtils.isEmpty(tips)) {
                ToastUtils.show(tips);
            }
            this.finish();
        }
    }
}
