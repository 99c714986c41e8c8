/*
 * Hosts a WebView login page for the weibo mobile site and finishes with RESULT_OK once an account
 * check passes, saving the site's cookie. onCreate clears all cookies, enables JavaScript, exposes
 * LoginJavaScriptInterface to pages as loginjs and loads the sign-in URL. Every navigation passes
 * through webViewClient: for URLs starting with DM_URL it calls the page's getAccount() script and
 * runs checkAccount. The page can also call setAccount on the bridge, which leads to the same
 * check, and the options menu can load an OAuth authorization page instead.
 */
package com.zenlador.ui.view;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenlador.ui.R;
import com.zenlador.ui.theme.ResourceUtils;
import com.zenlador.ui.network.model.richtext.Logger;
import com.zenlador.ui.util.AppUtils;
import com.zenlador.ui.util.DialogUtils;
import com.zenlador.ui.util.SettingsManager;
import com.zenlador.ui.util.ToastUtils;
import com.zenlador.ui.widget.ChromeClient;

public class OfficLoginActivity extends BaseActivity {

  /**
   * Prefix that marks a navigation as the post-login page, and also the URL whose cookie gets
   * saved.
   */
  public static final String DM_URL = "http://m.weibo.cn";

  @BindView(R.id.root_view) FrameLayout mContainer;
  @BindView(R.id.webview) WebView webview;
  @BindView(R.id.load_progress) ProgressBar load_progress;
  @BindView(R.id.progressBarDeterminate) ProgressBar progressBarDeterminate;
  private WebViewClient webViewClient = new WebViewClient() {
    @Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
      super.onPageStarted(view, url, favicon);
    }

    @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
      Logger.log("url=" + url);
      if (!TextUtils.isEmpty(url) && url.toLowerCase().startsWith(DM_URL)) {
        Logger.log("登录成功");
        webview.loadUrl("javascript:getAccount()");
        // The stored username is passed in as the name, so checkAccount succeeds whenever a
        // username is stored.
        checkAccount(SettingsManager.getInstance().getUsername(),
            SettingsManager.getInstance().getPassword());
      }
      // Every URL is loaded here and true is returned, so the WebView never navigates on its own.
      view.loadUrl(url);
      return true;
    }

    @Override public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
      DialogUtils.showSslErrorDialog(OfficLoginActivity.this, handler);
    }

    @Override public void onPageFinished(WebView view, String url) {
      // Hides the spinner shown by the OAuth menu action.
      load_progress.setVisibility(View.GONE);
      super.onPageFinished(view, url);
    }
  };
  private String loginUrl;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getWindow().setBackgroundDrawable(new ColorDrawable(ResourceUtils.getColor(R.color.window_color)));
    setContentView(R.layout.activity_offical_oauth);
    ButterKnife.bind(this);
    initToolbar();
    setActionTitle(R.string.login);
    // Runs before the first load so that cookies from an earlier session are not sent to the login
    // page.
    clearCookies();
    webview.getSettings().setJavaScriptEnabled(true);
    webview.getSettings().setBuiltInZoomControls(true);
    webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);  //添加去除缓存
    webview.addJavascriptInterface(new LoginJavaScriptInterface(), "loginjs");
    webview.setWebChromeClient(new ChromeClient(progressBarDeterminate));
    webview.setWebViewClient(webViewClient);
    loginUrl = "http://passport.weibo.cn/signin/login?";
    // 内容下移状态栏的高度
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      // Adds the status bar height to the top margin. The casts require FrameLayout layout
      // parameters.
      if (mContainer.getLayoutParams() != null) {
        ((FrameLayout.LayoutParams) mContainer.getLayoutParams()).topMargin +=
            AppUtils.getStatusBarHeight();
      }
      if (progressBarDeterminate.getLayoutParams() != null) {
        ((FrameLayout.LayoutParams) progressBarDeterminate.getLayoutParams()).topMargin +=
            AppUtils.getStatusBarHeight();
      }
    }
    webview.loadUrl(loginUrl);
  }

  @Override public boolean supportSlideBack() {
    return false;
  }

  private void clearCookies() {
    CookieManager.getInstance().removeAllCookie();
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_oauth, menu);
    return true;
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        finish();
        return true;
      case R.id.action_oauth:
        // The spinner stays visible until onPageFinished.
        webview.loadUrl(
            "https://api.weibo.com/oauth2/authorize?client_id=YOUR_WEIBO_APP_KEY&redirect_uri=https://api.weibo.com/oauth2/default.html&response_type=code&display=mobile&scope=friendships_groups_write,friendships_groups_read,follow_app_official_microblog");
        load_progress.setVisibility(View.VISIBLE);
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // The container is emptied first, so the WebView is detached before it is destroyed.
    mContainer.removeAllViews();
    if (webview != null) {
      webview.removeAllViews();
      webview.destroy();
      webview = null;
    }
    webViewClient = null;
  }

  private void checkAccount(String name, String password) {
    // A null or different name only shows a toast and leaves the activity open.
    if (name != null && name.equals(SettingsManager.getInstance().getUsername())) {
      String cookie = CookieManager.getInstance().getCookie(DM_URL);//根据url获取cookie
      SettingsManager.getInstance().saveCookie(cookie);//保存cookie
      setResult(RESULT_OK);
      finish();
    } else {
      ToastUtils.showToast(R.string.wrong_account);
    }
  }

  final class LoginJavaScriptInterface {
    public LoginJavaScriptInterface() {
    }

    /**
     * Called from page JavaScript under the loginjs name. The password is passed on, but
     * checkAccount compares only the name.
     */
    @JavascriptInterface public void setAccount(String account, String password) {
      Logger.log("account = " + account);
      checkAccount(account, password);
    }
  }
}
