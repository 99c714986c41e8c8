/*
 * Shows a status row in which the "more" button doubles as a favorite toggle, drawing a plain or
 * yellow-tinted favorite icon from status.favorited. The image binders here all load the large
 * form of thumbnail_pic with the reuse flag set to true. Clicks on the comment view share the
 * status. Clicks on the more button send the favorite update, flip the local flag and redraw the
 * icon. Other clicks go to the parent, and long clicks are left unconsumed.
 */
package com.zenlador.ui.view.holder;

import android.app.Activity;
import android.view.View;

import com.bilibili.magicasakura.utils.ThemeUtils;
import com.zenlador.ui.R;
import com.zenlador.ui.WeLikeApp;
import com.zenlador.ui.theme.ResourceUtils;
import com.zenlador.ui.network.model.richtext.PicUrlUtils;
import com.zenlador.ui.network.model.entities.Status;
import com.zenlador.ui.util.AppUtils;
import com.zenlador.ui.util.Navigator;
import com.zenlador.ui.widget.StatusView;

public class FavoriteStatusViewHolder extends StatusViewHolder {

  public FavoriteStatusViewHolder(Activity activity, View itemView) {
    super(activity, itemView);
  }

  @Override protected void resetFavorite() {
    super.resetFavorite();
    // After the parent's reset, the more button is set back to the untinted favorite icon, so a
    // reused row does not keep the previous status's yellow state.
    more.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.ic_favorite));
  }

  @Override protected void updateFavorite(Status status) {
    // The tint color is resolved against the activity's theme on every call; the unfavorited
    // branch uses the same drawable without a tint.
    if (status.favorited) {
      more.setBackgroundDrawable(ThemeUtils.tintDrawable(ResourceUtils.getDrawable(R.drawable.ic_favorite),
        ThemeUtils.getColorById(activity, R.color.favorite_yellow)));
    } else {
      more.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.ic_favorite));
    }
  }

  @Override protected void bindRepostImage(Status status) {
    rtStatusImage.setVisibility(View.VISIBLE);
    rtStatusImage
      .setImageUrlAndReUse(activity, PicUrlUtils.toLargeUrl(status.thumbnail_pic), true);
  }

  @Override protected void bindStatusImage(Status status){
    statusImage.setVisibility(View.VISIBLE);
    statusImage.setImageUrlAndReUse(activity, PicUrlUtils.toLargeUrl(status.thumbnail_pic), true);
  }

  @Override protected void bindNineImages(StatusView layout,String url) {
    // Each nine-grid cell is requested at a third of the screen width, for example 360 pixels on a
    // 1080-pixel-wide screen.
    layout.setNineImageUrlAndReUse(activity, url, true,
      WeLikeApp.getInstance().getScreenWidth() / 3);
  }

  @Override public void onClick(View v) {
    if (v.getId() == R.id.comment) {
      Status status = (Status) v.getTag(R.id.status);
      AppUtils.shareStatus(activity, status, 2);
    } else if (v.getId() == R.id.more) {
      // The comment branch reads the status from the clicked view under R.id.status, but this
      // branch reads it from the more button under R.id.tag.
      Status status = (Status) more.getTag(R.id.tag);
      Navigator.updateFavorite(activity, status);
      // The flag is flipped right after the request is issued, so the icon changes at once without
      // waiting for the request to finish.
      status.favorited = !status.favorited;
      updateFavorite(status);
    } else {
      super.onClick(v);
    }
  }

  @Override public boolean onLongClick(View v) {
    // Returning false without calling super skips the parent's long-click handling and leaves the
    // event unconsumed.
    return false;
  }
}
