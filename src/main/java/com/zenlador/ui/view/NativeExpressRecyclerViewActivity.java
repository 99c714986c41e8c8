/*
 * Requests a batch of native express ads and lists them in a RecyclerView, one ad per row, under a
 * support-us toolbar title. onCreate binds views, installs an empty AdAdapter and then starts the
 * request, so the adapter already exists when onADLoaded stores the delivered list in adViews and
 * notifies it. The adapter reads adViews directly for its item count and for each row. The loading
 * spinner is hidden once the SDK answers with ads or with no ad, and every stored ad view is
 * destroyed in onDestroy.
 */
package com.zenlador.ui.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.ybq.android.spinkit.SpinKitView;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.zenlador.ui.R;
import com.zenlador.ui.network.model.ad.AdConfig;
import com.zenlador.ui.util.ToastUtils;

import java.util.List;

public class NativeExpressRecyclerViewActivity extends BaseActivity
    implements NativeExpressAD.NativeExpressADListener {
  private static final String TAG = NativeExpressRecyclerViewActivity.class.getSimpleName();
  /**
   * Number of ads asked for in one loadAD call. The row count follows the size of the list
   * actually delivered.
   */
  public static final int AD_COUNT = 20;
  private RecyclerView recyclerView;
  private LinearLayoutManager layoutManager;
  private AdAdapter adapter;
  private NativeExpressAD nativeExpressAD;
  /**
   * Shared by the activity and AdAdapter. It stays null until onADLoaded, and getItemCount treats
   * null as zero rows.
   */
  private List<NativeExpressADView> adViews;
  @BindView(R.id.loading_progress) SpinKitView mProgressWheel;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_native_express_recycler_view);
    ButterKnife.bind(this);
    recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
    recyclerView.setHasFixedSize(true);
    layoutManager = new LinearLayoutManager(this);
    recyclerView.setLayoutManager(layoutManager);
    setupAdapter();
    initToolbar();
    ToastUtils.showToast(R.string.click_ad_donat);
    setActionTitle(R.string.support_us);
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    if (adViews != null) {
      for (NativeExpressADView ad : adViews) {
        ad.destroy();
      }
    }
  }

  private void setupAdapter() {
    adapter = new AdAdapter();
    recyclerView.setAdapter(adapter);
    // Started only after setAdapter, so onADLoaded can notify a non-null adapter.
    loadAd();
  }

  private void loadAd() {
    ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
    nativeExpressAD = new NativeExpressAD(this, adSize, "YOUR_GDT_APP_ID", AdConfig.POS_ID, this);
    nativeExpressAD.loadAD(AD_COUNT);
  }

  @Override public boolean supportSlideBack() {
    return false;
  }

  @Override public void onNoAD(AdError adError) {
    Log.i(TAG, String.format("onNoAD, error code: %d, error msg: %s", adError.getErrorCode(),
        adError.getErrorMsg()));
    // The spinner is hidden even here, which leaves an empty list on screen.
    mProgressWheel.setVisibility(View.GONE);
  }

  @Override public void onADLoaded(List<NativeExpressADView> list) {
    Log.i(TAG, "onADLoaded: " + list.size());
    // Replaces the list the adapter reads, and notifyDataSetChanged then rebinds every row against
    // it.
    this.adViews = list;
    adapter.notifyDataSetChanged();
    mProgressWheel.setVisibility(View.GONE);
  }

  @Override public void onRenderFail(NativeExpressADView nativeExpressADView) {
    Log.i(TAG, "onRenderFail: " + nativeExpressADView.toString());
  }

  @Override public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
    Log.i(TAG, "onRenderSuccess: " + nativeExpressADView.toString());
  }

  @Override public void onADExposure(NativeExpressADView nativeExpressADView) {
    Log.i(TAG, "onADExposure: " + nativeExpressADView.toString());
  }

  @Override public void onADClicked(NativeExpressADView nativeExpressADView) {
    Log.i(TAG, "onADClicked: " + nativeExpressADView.toString());
  }

  @Override public void onADClosed(NativeExpressADView nativeExpressADView) {
    Log.i(TAG, "onADClosed: " + nativeExpressADView.toString());
  }

  @Override public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
    Log.i(TAG, "onADLeftApplication: " + nativeExpressADView.toString());
  }

  @Override public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
    Log.i(TAG, "onADOpenOverlay: " + nativeExpressADView.toString());
  }

  @Override public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
    Log.i(TAG, "onADCloseOverlay");
  }

  class AdAdapter extends RecyclerView.Adapter {

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return createAdViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      bindAdView((AdViewHolder) holder, position);
    }

    @Override public int getItemCount() {
      return adViews != null ? adViews.size() : 0;
    }

    @Override public int getItemViewType(int position) {
      // Every row has the same type, so any recycled holder can host any ad.
      return 1;
    }

    /**
     * Puts the ad at this position into the holder's container. If the container already shows
     * that exact view, it returns early and skips a second render. Otherwise it clears the row's
     * old ad and detaches the view from any earlier row, because Android lets a view have only one
     * parent and addView would throw.
     */
    public void bindAdView(AdViewHolder holder, int position) {
      NativeExpressADView adView = adViews.get(position);
      if (holder.adContainer.getChildCount() > 0 && holder.adContainer.getChildAt(0) == adView) {
        // 广告已经渲染过
        return;
      }
      if (holder.adContainer.getChildCount() > 0) {
        holder.adContainer.removeAllViews();
      }
      // 加入容器前先从原有父布局中移除
      if (adView.getParent() != null) {
        ((ViewGroup) adView.getParent()).removeView(adView);
      }
      holder.adContainer.addView(adView);
      adView.render();
    }

    public AdViewHolder createAdViewHolder(ViewGroup parent, int viewType) {
      // Inflated without a parent, so no parent applies the item root's layout_ attributes.
      View itemView =
          LayoutInflater.from(parent.getContext()).inflate(R.layout.item_express_ad, null);
      return new AdViewHolder(itemView);
    }

    class AdViewHolder extends RecyclerView.ViewHolder {
      public TextView title;
      public ViewGroup adContainer;

      public AdViewHolder(View itemView) {
        super(itemView);
        title = (TextView) itemView.findViewById(R.id.title);
        // Receives the ad view in bindAdView.
        adContainer = (ViewGroup) itemView.findViewById(R.id.express_ad_container);
      }
    }
  }
}
