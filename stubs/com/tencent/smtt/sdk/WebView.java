// Stand-in for the X5 WebView: the system WebView, taking the X5-style clients.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.util.AttributeSet;

public class WebView extends android.webkit.WebView {
    public WebView(Context context) {
        super(context);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWebViewClient(WebViewClient client) {
        super.setWebViewClient(client.bridge(this));
    }

    public void setWebChromeClient(WebChromeClient client) {
        super.setWebChromeClient(client.bridge(this));
    }
}
