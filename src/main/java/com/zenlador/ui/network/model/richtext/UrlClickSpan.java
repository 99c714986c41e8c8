package com.zenlador.ui.network.model.richtext;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.bilibili.magicasakura.utils.ThemeUtils;
import com.zenlador.ui.R;
import com.zenlador.ui.WeLikeApp;
import com.zenlador.ui.util.AppUtils;

/**
 * A link, @name or #topic# in rich text: web links open as the link setting says, the app's own
 * mention and topic links go to the screen that handles their scheme.
 */
public class UrlClickSpan extends ClickableSpan {
    private final String url;

    public UrlClickSpan(String url) {
        this.url = url;
    }

    @Override
    public void onClick(View widget) {
        Activity activity = (Activity) widget.getContext();
        // Covers both http and https links.
        if (url.startsWith("http")) {
            AppUtils.openLink(activity, url);
        } else {
            // The app's own mention and topic links open through ACTION_VIEW and the screen that
            // handles their scheme.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The color is read on every draw, so a change of theme shows without rebuilding the span.
        ds.setColor(ThemeUtils.getColorById(WeLikeApp.getInstance(), R.color.link_color));
        ds.setUnderlineText(false);
    }
}
