/*
 * Shows a list of ad pages one at a time in a full-size picture, with an optional title and a row
 * of dots at the bottom centre. The fluent setters only store settings. setUp then rebuilds the
 * dots and shows page 0; when auto play is on and there are at least two pages, it also starts the
 * self-reposting turn task, which steps through the pages every interval milliseconds. show is the
 * one place that moves current, loads the picture, sets the title, recolours the dots and tells
 * the change listener; the click handler and the turn task both read current. release cancels the
 * turn task.
 */
package com.zenlador.ui.adbanner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenlador.ui.adbanner.loader.BannerImageLoader;
import com.zenlador.ui.adbanner.view.TitleView;
import com.zenlador.ui.network.model.entities.AdPageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner of ad pages: one picture at a time, with a title and a row of points; it turns to the
 * next page every interval while auto play is on, and a click reports the page shown.
 */
public class AdPlayBanner extends FrameLayout {

    public enum ImageLoaderType {
        GLIDE
    }

    public enum IndicatorType {
        POINT_INDICATOR
    }

    public enum ScaleType {
        FIT_XY
    }

    public interface OnPageClickListener {
        void onPageClick(AdPageInfo info, int position);
    }

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    private final ImageView imageView;
    private final LinearLayout points;
    private TitleView titleView;
    private BannerImageLoader imageLoader = new BannerImageLoader();
    private List<AdPageInfo> infoList = new ArrayList<AdPageInfo>();
    private OnPageClickListener clickListener;
    private OnPageChangeListener changeListener;
    private boolean autoPlay;
    private boolean showTitle;
    private int interval = 3000;
    private int selectedColor = Color.WHITE;
    private int pointColor = 0x88FFFFFF;
    /**
     * Index of the page on screen; only show sets it.
     */
    private int current;

    /**
     * Advances with wrap-around (with 3 pages, current 2 becomes 0), then posts itself again, so a
     * single post from setUp keeps the banner turning until release or the next setUp removes it.
     */
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            show((current + 1) % infoList.size());
            postDelayed(this, interval);
        }
    };

    public AdPlayBanner(Context context) {
        this(context, null);
    }

    public AdPlayBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        // The picture is added first, so the dots and any title added later are drawn over it.
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        points = new LinearLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        params.bottomMargin = dp(6);
        addView(points, params);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The size check covers a list replaced by setInfoList after the last setUp, which
                // can leave current past its end.
                if (clickListener != null && current < infoList.size()) {
                    clickListener.onPageClick(infoList.get(current), current);
                }
            }
        });
    }

    /** Pictures load through Glide (the only type); see setImageLoader. */
    public AdPlayBanner setImageLoadType(ImageLoaderType type) {
        return this;
    }

    public AdPlayBanner setImageLoader(BannerImageLoader loader) {
        imageLoader = loader;
        return this;
    }

    public AdPlayBanner setOnPageClickListener(OnPageClickListener listener) {
        clickListener = listener;
        return this;
    }

    public AdPlayBanner setOnPageChangeListener(OnPageChangeListener listener) {
        changeListener = listener;
        return this;
    }

    public AdPlayBanner setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    /** Milliseconds between pages. */
    public AdPlayBanner setInterval(int interval) {
        this.interval = interval;
        return this;
    }

    /** Points (the only type): one per page. */
    public AdPlayBanner setIndicatorType(IndicatorType type) {
        return this;
    }

    /** The points' colors: the current page's, the others', and the text color of a number indicator (not used by points). */
    public AdPlayBanner setIndicatorColors(int selected, int normal, int text) {
        // The text colour is not stored; new colours appear from the next show call, because dots
        // are recoloured only there.
        selectedColor = selected;
        pointColor = normal;
        return this;
    }

    public AdPlayBanner setImageViewScaleType(ScaleType scaleType) {
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return this;
    }

    public AdPlayBanner setBannerBackground(int color) {
        setBackgroundColor(color);
        return this;
    }

    public AdPlayBanner addTitleView(TitleView view) {
        // Removes an earlier title so only one is attached at a time.
        if (titleView != null) {
            removeView(titleView);
        }
        titleView = view;
        // The layout params are taken now, so the title's margins must be set on it before this
        // call.
        addView(view, view.createLayoutParams());
        return this;
    }

    public AdPlayBanner setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
        return this;
    }

    public AdPlayBanner setInfoList(List<AdPageInfo> list) {
        // Copies the list, so later changes to the caller's list do not reach the banner; the new
        // list takes effect at the next setUp.
        infoList = new ArrayList<AdPageInfo>(list);
        return this;
    }

    /** Shows the first page and starts turning; with no pages the banner stays hidden. */
    public void setUp() {
        // Cancels any pending turn first, so calling setUp again never leaves two turn chains
        // running.
        removeCallbacks(turn);
        if (infoList.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        if (titleView != null) {
            titleView.setVisibility(showTitle ? VISIBLE : GONE);
        }
        // One 6 by 6 dp dot per page with 3 dp on each side; with 4 pages the row is 4 × 12 = 48
        // dp wide.
        points.removeAllViews();
        for (int i = 0; i < infoList.size(); i++) {
            View point = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
            params.leftMargin = params.rightMargin = dp(3);
            points.addView(point, params);
        }
        show(0);
        // A single page is shown without turning, since the turn task would only show it again.
        if (autoPlay && infoList.size() > 1) {
            postDelayed(turn, interval);
        }
    }

    /** Stops turning. */
    public void release() {
        removeCallbacks(turn);
    }

    private void show(int position) {
        current = position;
        AdPageInfo info = infoList.get(position);
        imageLoader.displayImage(getContext(), info.getPicUrl(), imageView);
        if (titleView != null) {
            titleView.setTitle(info.getTitle());
        }
        for (int i = 0; i < points.getChildCount(); i++) {
            // Each dot gets a new oval drawable on every show, coloured selectedColor at position
            // and pointColor elsewhere.
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? selectedColor : pointColor);
            points.getChildAt(i).setBackground(dot);
        }
        // The listener also hears position 0 from setUp; nothing in this class calls
        // onPageScrolled or onPageScrollStateChanged.
        if (changeListener != null) {
            changeListener.onPageSelected(position);
        }
    }

    /**
     * Converts dp to pixels and truncates: at density 2.0, dp(6) gives 12 px; at 1.5, dp(3) gives
     * 4 px from 4.5.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
