package com.zenlador.ui.view;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenlador.ui.network.model.api.RedirectUrlChecker;
import com.zenlador.ui.network.model.api.SinaRest;
import com.zenlador.ui.network.model.entities.Oauth;
import com.zenlador.ui.util.AccountUtils;

/**
 * Shows the service's sign-in page and hands the code of its redirect to AccountUtils.signIn.
 */
public class OauthActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!RedirectUrlChecker.isOauthRedirect(url)) {
                    return false;
                }
                String code = Uri.parse(url).getQueryParameter("code");
                if (code != null) {
                    AccountUtils.signIn(code, OauthActivity.this);
                }
                return true;
            }
        });
        Oauth oauth = new Oauth(null);
        webView.loadUrl(SinaRest.getInstance().toServerUrl("https://api.weibo.com/oauth2/authorize?client_id="
                + oauth.client_id + "&response_type=code&display=mobile&redirect_uri="
                + Uri.encode(oauth.redirect_uri)));
    }
}
