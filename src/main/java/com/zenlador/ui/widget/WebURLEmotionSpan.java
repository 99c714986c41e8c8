/*
 * An image span that draws an icon followed by a replacement label in the link color, and opens
 * its URL when clicked. The constructor picks the label from the type. getSize and draw reserve
 * space for and paint the icon plus label, and getDrawable tints the icon with the same static
 * color. onClick routes by type and resolves short URLs through the application's short-URL map
 * before opening them.
 */
package com.zenlador.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.Browser;
import android.support.annotation.NonNull;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.style.ImageSpan;
import android.view.View;

import com.bilibili.magicasakura.utils.ThemeUtils;
import com.zenlador.ui.R;
import com.zenlador.ui.WeLikeApp;
import com.zenlador.ui.network.model.entities.ShortUrlType;
import com.zenlador.ui.util.AppUtils;
import com.zenlador.ui.util.Navigator;
import com.zenlador.ui.util.ShortUrlUtils;

public class WebURLEmotionSpan extends ImageSpan {

    /**
     * Shared by every span; each constructor and refreshWebUrlEmotionColor reload it from the
     * theme, so a theme change recolors existing spans on their next draw.
     */
    public static int mColor;
    private final int mType;
    private final String mURL;
    private final String mReplaceText;
    private int size;

    public WebURLEmotionSpan(Context context, Bitmap bmp, String url, int type, String text, int verticalAlignment) {
        super(context, bmp, verticalAlignment);
        mColor = ThemeUtils.getColorById(WeLikeApp.getInstance(), R.color.link_color);
        mType = type;
        mURL = url;
        // Type 2 keeps the caller's text, types 3, 6 and 5 use fixed string resources, and every
        // other type gets the generic web-link label.
        if (mType == 2) {
            mReplaceText = text;
        } else if (mType == 3) {
            mReplaceText = context.getResources().getString(R.string.weibo_photo);
        }else if(mType==6){
            mReplaceText = context.getResources().getString(R.string.weibo_music);
        } else if(mType == 5){
            mReplaceText = context.getResources().getString(R.string.weibo_quanwen);
        } else {
            mReplaceText = context.getResources().getString(R.string.normal_web_url);
        }
    }

    public String getURL() {
        return mURL;
    }

    /**
     * The widget's context must be an Activity. The branches are tried in order, and a short URL
     * missing from the map does nothing. For type 3, the long URL is opened only when AppUtils
     * recognises it as an original-image URL; otherwise the short URL itself is opened.
     */
    public void onClick(View widget) {
        String url = getURL();
        Uri uri = Uri.parse(url);
        Activity activity = (Activity) widget.getContext();
        if (ShortUrlUtils.isShortUrlType(mType)) {
            ShortUrlType urlType = WeLikeApp.getInstance().getShortUrlMap().get(mURL);
            if (urlType != null) {
                Navigator.openResolvedUrl(activity, urlType.getLongUrl());
            }
        } else if (mType == 3 && WeLikeApp.getInstance() != null) {
            ShortUrlType urlType = WeLikeApp.getInstance().getShortUrlMap().get(mURL);
            if (urlType != null && AppUtils.isOriginalImageUrl(urlType.getLongUrl())) {
                Navigator.openWebUrl(activity, widget, urlType.getLongUrl());
            } else {
                Navigator.openWebUrl(activity, widget, mURL);
            }
        } else if (mType == 5 && WeLikeApp.getInstance() != null) {
            ShortUrlType urlType = WeLikeApp.getInstance().getShortUrlMap().get(mURL);
            if (urlType != null) {
                Navigator.openStatus(activity, urlType.getId(), false);
            }
        } else if(uri.getScheme().startsWith("http")){
            AppUtils.openLink(activity,url);
        } else {
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
            intent.putExtra(Browser.EXTRA_APPLICATION_ID,
                    activity.getPackageName());
            activity.startActivity(intent);
        }
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm) {
        // The width is the icon's right bound plus the label width, for example 40 + round(60.4) =
        // 100. fm is left untouched, so the line keeps the text's own height.
        size = getDrawable().getBounds().right + Math.round(paint.measureText(mReplaceText));
        return size;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text,
                     int start, int end, float x,
                     int top, int y, int bottom, @NonNull Paint paint) {
        Drawable drawable = getDrawable();

        canvas.save();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Centers the icon on the text. With baseline y = 50, ascent -30, descent 8 and icon
        // bottom 20, the top is (58 + 20) / 2 - 10 = 29.
        int transY = y + fm.descent + y + fm.ascent;
        transY = transY / 2 - drawable.getBounds().bottom / 2;
        // The original paint color is saved and restored at the end because the same Paint draws
        // the rest of the line.
        int oldColor = paint.getColor();
        paint.setColor(mColor);
        Rect rect = new Rect();
        paint.getTextBounds(mReplaceText, 0, mReplaceText.length(), rect);
        // The label starts right after the icon on the text baseline; the canvas is translated
        // only afterwards, so the translation moves just the icon.
        canvas.drawText(mReplaceText, 0, mReplaceText.length(),
                x + drawable.getBounds().right, y, paint);
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
        paint.setColor(oldColor);
    }

    @Override
    public Drawable getDrawable() {
        Drawable drawable = super.getDrawable();
        if(drawable!=null){
            // Both the selected state and the default state map to mColor, so the icon is tinted
            // with the link color in every state.
            DrawableCompat.setTintList(drawable,
                    new ColorStateList(new int[][]{
                            new int[]{android.R.attr.state_selected},
                            new int[]{}
                    }, new int[]{mColor,mColor}));
        }
        return drawable;
    }

    public static void refreshWebUrlEmotionColor(){
        mColor = ThemeUtils.getColorById(WeLikeApp.getInstance(), R.color.link_color);
    }

}
