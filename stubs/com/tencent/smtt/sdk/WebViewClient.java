// Stand-in for the X5 WebViewClient, handed on to the system one.
package com.tencent.smtt.sdk;

public class WebViewClient {
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    /**
     * Only URL loading decisions reach this client; the other callbacks keep the system defaults.
     */
    android.webkit.WebViewClient bridge(final WebView view) {
        return new android.webkit.WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView v, String url) {
                return WebViewClient.this.shouldOverrideUrlLoading(view, url);
            }

        };
    }
}
