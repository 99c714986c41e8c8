// Stand-in for the X5 WebChromeClient, handed on to the system one.
package com.tencent.smtt.sdk;

import com.tencent.smtt.export.external.interfaces.JsResult;

public class WebChromeClient {
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return false;
    }

    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }

    /**
     * Only alerts, progress and titles reach this client; every other callback keeps the system
     * WebChromeClient's default.
     */
    android.webkit.WebChromeClient bridge(final WebView view) {
        return new android.webkit.WebChromeClient() {
            @Override
            public boolean onJsAlert(android.webkit.WebView v, String url, String message, final android.webkit.JsResult result) {
                return WebChromeClient.this.onJsAlert(view, url, message, new JsResult() {
                    @Override
                    public void confirm() {
                        result.confirm();
                    }

                    @Override
                    public void cancel() {
                        result.cancel();
                    }
                });
            }

            @Override
            public void onProgressChanged(android.webkit.WebView v, int newProgress) {
                WebChromeClient.this.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(android.webkit.WebView v, String title) {
                WebChromeClient.this.onReceivedTitle(view, title);
            }
        };
    }
}
