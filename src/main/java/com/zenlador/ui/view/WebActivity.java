/*
 * Opens the address from Navigator.KEY_URL in a WebView with JavaScript on, links followed inside
 * the view, and a chrome client that drives the progress bar, title and address views. Back walks
 * the page history before leaving the activity, and the view is destroyed with it.
 */
package com.zenlador.ui.view;

import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.zenlador.ui.R;
import com.zenlador.ui.util.Navigator;
import com.zenlador.ui.widget.X5ChromeClient;

/**
 * The in-app browser: the page with its title, address and loading progress in the toolbar.
 */
public class WebActivity extends BaseActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        initToolbar();
        String url = getIntent().getStringExtra(Navigator.KEY_URL);
        TextView urlView = (TextView) findViewById(R.id.web_url);
        urlView.setText(url);
        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this view rather than handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new X5ChromeClient((ProgressBar) findViewById(R.id.web_progress),
                (TextView) findViewById(R.id.web_title), urlView));
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Destroyed before super.onDestroy, while the activity is still alive, to release the
        // view's resources.
        webView.destroy();
        super.onDestroy();
    }
}
