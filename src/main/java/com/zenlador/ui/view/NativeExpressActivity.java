/*
 * Loads one native express ad with a full-width, auto-height size and shows it in the layout's
 * container. onCreate inflates the layout, finds the container and starts the request, and the SDK
 * then reports back through this activity's listener methods. onADLoaded keeps the delivered view
 * in adView, attaches it to the container and renders it, while onADClosed empties and hides the
 * container. The adView field is destroyed when a new ad replaces it and again in onDestroy.
 */
package com.zenlador.ui.view;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.zenlador.ui.R;
import com.zenlador.ui.network.model.ad.AdConfig;

import java.util.List;

public class NativeExpressActivity extends Activity implements NativeExpressAD.NativeExpressADListener {

  private static final String TAG = "NativeExpressActivity";
  private ViewGroup adContainer;
  private NativeExpressAD nativeExpressAD;
  /**
   * The ad view now on screen. It is null until the first onADLoaded and is destroyed before being
   * replaced or when the activity ends.
   */
  private NativeExpressADView adView;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.activity_native_express);
    adContainer = (ViewGroup) findViewById(R.id.container);
    loadAd();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    if (adView != null) {
      adView.destroy();
    }
  }

  private void loadAd() {
    try {
      nativeExpressAD =
          new NativeExpressAD(this, buildAdSize(), "YOUR_GDT_APP_ID", AdConfig.POS_ID, this);
      // Video creatives autoplay muted. The policy value is passed to the SDK unchanged.
      nativeExpressAD.setVideoOption(new VideoOption.Builder().setAutoPlayPolicy(0)
          .setAutoPlayMuted(true).build());
      // Requests a single ad, so onADLoaded reads only the first list entry.
      nativeExpressAD.loadAD(1);
    } catch (NumberFormatException e) {
      // On NumberFormatException no request is made: a warning is logged and a short toast is
      // shown.
      Log.w(TAG, "ad size invalid.");
      Toast.makeText(this, "请输入合法的宽高数值", Toast.LENGTH_SHORT).show();
    }
  }

  private ADSize buildAdSize() {
    return new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
  }

  @Override public void onNoAD(AdError adError) {
    Log.i(TAG, String.format("onNoAD, error code: %d, error msg: %s", adError.getErrorCode(),
        adError.getErrorMsg()));
  }

  @Override public void onADLoaded(List<NativeExpressADView> list) {
    Log.i(TAG, "onADLoaded: " + list.size());
    if (adView != null) {
      adView.destroy();
    }
    // Shown again here because onADClosed sets the container to GONE.
    if (adContainer.getVisibility() != View.VISIBLE) {
      adContainer.setVisibility(View.VISIBLE);
    }
    if (adContainer.getChildCount() > 0) {
      adContainer.removeAllViews();
    }
    adView = list.get(0);
    adContainer.addView(adView);
    adView.render();
  }

  @Override public void onRenderFail(NativeExpressADView nativeExpressADView) {
    Log.i(TAG, "onRenderFail");
  }

  @Override public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
    Log.i(TAG, "onRenderSuccess");
  }

  @Override public void onADExposure(NativeExpressADView nativeExpressADView) {
    Log.i(TAG, "onADExposure");
  }

  @Override public void onADClicked(NativeExpressADView nativeExpressADView) {
    Log.i(TAG, "onADClicked");
  }

  @Override public void onADClosed(NativeExpressADView nativeExpressADView) {
    Log.i(TAG, "onADClosed");
    // The container is hidden only when something was attached, so a close before any ad was added
    // leaves its visibility unchanged.
    if (adContainer != null && adContainer.getChildCount() > 0) {
      adContainer.removeAllViews();
      adContainer.setVisibility(View.GONE);
    }
  }

  @Override public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
    Log.i(TAG, "onADLeftApplication");
  }

  @Override public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
    Log.i(TAG, "onADOpenOverlay");
  }

  @Override public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
    Log.i(TAG, "onADCloseOverlay");
  }

  @Override public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
  }
}
