/*
 * A web chrome client that mirrors page loading into the supplied views. Progress drives the
 * progress bar, and a received title is shown in the title view while the URL view is restyled.
 * All three views come from the constructor and must be non-null.
 */
package com.zenlador.ui.widget;

import android.util.TypedValue;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bilibili.magicasakura.utils.ThemeUtils;
import com.zenlador.ui.R;
import com.zenlador.ui.WeLikeApp;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

public class X5ChromeClient extends WebChromeClient {

    private ProgressBar mProgressBar;

    private TextView mTitleView;
    private TextView mUrlView;

    public X5ChromeClient(ProgressBar progressBar,TextView titleView,TextView urlView){
        mProgressBar=progressBar;
        mTitleView=titleView;
        mUrlView=urlView;
    }

    @Override
    public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
        return super.onJsAlert(webView, url, message, jsResult);
    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        super.onProgressChanged(webView, newProgress);
        // Only GONE triggers re-showing. For example, 30 shows the bar at 30, and 100 hides it
        // after the value is set.
        if(newProgress<100 && mProgressBar.getVisibility()== View.GONE){
            mProgressBar.setVisibility(View.VISIBLE);
        }
        mProgressBar.setProgress(newProgress);
        if(newProgress==100){
            mProgressBar.setVisibility(View.GONE);
        }
    }


    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.setText(title);
        // getDimension already returns pixels, so COMPLEX_UNIT_PX keeps the size from being scaled
        // twice.
        mUrlView.setTextSize(TypedValue.COMPLEX_UNIT_PX, WeLikeApp.sRes.getDimension(R.dimen.defaultUrlSize));
        mUrlView.setTextColor(ThemeUtils.getColorById(WeLikeApp.getInstance(), R.color.toolbar_text_color));
    }
}
