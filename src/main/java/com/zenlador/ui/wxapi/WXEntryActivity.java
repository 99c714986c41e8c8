/*
 * Receives WeChat callbacks for this app. onCreate builds the API client and registers the app
 * only when WeChat is installed and supports the open API; otherwise it shows a toast. It then
 * passes the launching intent to handleIntent, which calls back onReq or onResp on this activity.
 * onResp shows a success toast only for ERR_OK and closes the activity for every result code.
 */
package com.zenlador.ui.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Toast;

import com.zenlador.ui.R;
import com.zenlador.ui.util.ToastUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Asks for a window without a title bar; feature requests must come before any content is
        // added to the window.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);

        if (!api.isWXAppInstalled()) {
            ToastUtils.show(getString(R.string.un_installed_weichat));
        } else if (api.getWXAppSupportAPI() < com.tencent.mm.opensdk.constants.Build.MIN_SDK_INT) {
            ToastUtils.show(getString(R.string.un_support_weichat_openapi));
        } else {
            // 将该app注册到微信
            api.registerApp("YOUR_WECHAT_APP_ID");
        }

        // Runs even when a check above failed, so a response carried by the intent still reaches
        // onResp.
        api.handleIntent(getIntent(), this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Every branch ends in finishActivity, so the result codes differ only in whether the
        // success toast appears.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                Toast.makeText(this, R.string.share_success, Toast.LENGTH_LONG).show();
                finishActivity();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                finishActivity();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                finishActivity();
                break;

            default:
                finishActivity();
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void finishActivity() {
        finish();
    }
}
