/*
 * Shows one full-screen image whose URL arrives in the key_photo_url intent extra. loadPhoto picks
 * a path by URL prefix. t.cn short links are resolved on an io thread into a long-URL response
 * whose first annotation supplies a repost image. upload.api.weibo.com links are shown unchanged,
 * and any other URL has thumbnail swapped for large. Each path ends in showImage, which hides the
 * spinner and adds an ImageViewFragment; the activity registers on the event bus in onCreate and
 * unregisters in onDestroy.
 */
package com.zenlador.ui.view;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.ybq.android.spinkit.SpinKitView;
import com.zenlador.ui.R;
import com.zenlador.ui.network.model.bus.BusProvider;
import com.zenlador.ui.network.model.api.SinaRest;
import com.zenlador.ui.network.model.richtext.Logger;
import com.zenlador.ui.network.model.entities.Annotations;
import com.zenlador.ui.network.model.entities.LongUrlResponse;
import com.zenlador.ui.view.fragment.ImageViewFragment;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class PhotoActivity extends BaseImageViewActivity {
  @BindView(R.id.loading_progress) SpinKitView loadProgress;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_photo);
    ButterKnife.bind(this);
    loadPhoto(getIntent().getStringExtra("key_photo_url"));
    BusProvider.getBus().register(this);
    // 沉浸式全屏显示
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      View decorView = getWindow().getDecorView();
      // Requests a fullscreen layout under a hidden status bar.
      int option = View.SYSTEM_UI_FLAG_IMMERSIVE
          | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
          | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
          | View.SYSTEM_UI_FLAG_FULLSCREEN;
      decorView.setSystemUiVisibility(option);
    }
  }

  public void loadPhoto(final String url) {
    // An empty or absent URL loads nothing, so the spinner keeps spinning.
    if (!TextUtils.isEmpty(url)) {
      Logger.log("image url=" + url);
      if (url.startsWith("http://t.cn/")) {
        addSubscription(Single.create(new SingleOnSubscribe<LongUrlResponse>() {
          @Override public void subscribe(SingleEmitter<LongUrlResponse> e) throws Exception {
            LongUrlResponse response = SinaRest.getInstance().getLongUrlInfo("url_short=" + url);
            if (response == null) {
              // Retries with the bare URL when the url_short= query returns null.
              response = SinaRest.getInstance().getLongUrlInfo(url);
            }
            e.onSuccess(response);
          }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<LongUrlResponse>() {
          @Override public void accept(LongUrlResponse response) throws Exception {
            handleResponse(response);
          }

          public void handleResponse(LongUrlResponse response) {
            // Each level is checked for null or empty, and any gap just leaves the spinner
            // showing.
            if (response != null
                && response.getUrls() != null
                && !response.getUrls().isEmpty()) {
              List<Annotations> annotations = response.getUrls().get(0).getAnnotations();
              if (annotations != null && !annotations.isEmpty()) {
                Annotations.LongUrlObject object = annotations.get(0).getObject();
                if (object != null) {
                  String image = object.getRepostImage();//获取链接内的图片
                  if (!TextUtils.isEmpty(image)) {
                    showImage(image);
                  }
                }
              }
            }
          }
        }, new Consumer<Throwable>() {
          @Override public void accept(Throwable throwable) throws Exception {
            handleError(throwable);
          }

          public void handleError(Throwable e) {
          }
        }));
      } else if(url.startsWith("http://upload.api.weibo.com")) {
        showImage(url);
      } else {
        // Replaces every occurrence, so .../thumbnail/a.jpg becomes .../large/a.jpg.
        showImage(url.contains("thumbnail") ? url.replace("thumbnail", "large") : url);
      }
    }
  }

  private void showImage(String url) {
    loadProgress.setVisibility(View.GONE);
    ImageViewFragment fragment = ImageViewFragment.newInstance(null, url, 0, false);
    // commitAllowingStateLoss lets the fragment be added even if the network result arrives after
    // the activity has saved its state.
    getSupportFragmentManager().beginTransaction()
        .add(R.id.fragment_container, fragment)
        .commitAllowingStateLoss();
  }

  /**
   * Only one image is ever shown, so the index is fixed at zero.
   */
  @Override public int getCurrentFragmentIndex() {
    return 0;
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    BusProvider.getBus().unregister(this);
  }
}
