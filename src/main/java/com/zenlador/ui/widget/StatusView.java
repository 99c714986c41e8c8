/*
 * An image view that loads pictures through Glide and can paint a small badge over the loaded
 * image. Loading calls check the static isShowImage switch, which is read from SettingsManager
 * when the class loads and is shared by every instance. When the switch is off, the request is
 * skipped and an optional indicator view is made visible instead. The badge flags set by
 * withGifOrVideo, withVideo or setLongPic lazily decode the badge bitmaps into static fields.
 * After the normal drawing pass, dispatchDraw reads those flags, so a flag setter must run before
 * the view draws.
 */
package com.zenlador.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zenlador.ui.R;
import com.zenlador.ui.theme.ResourceUtils;
import com.zenlador.ui.glide.GlideBitmapRequest;
import com.zenlador.ui.glide.GlideRequests;
import com.zenlador.ui.util.SettingsManager;

public class StatusView extends AppCompatImageView {

    /**
     * Read once at class load, so a settings change reaches instances only through setIsShowImage,
     * which updates this field and the stored setting together.
     */
    public static boolean isShowImage = SettingsManager.getInstance().isShowImage();

    /**
     * The badge bitmaps and the paint are static, so each is decoded or created once and then
     * shared by all instances in the process.
     */
    private static Bitmap gif;
    private static Bitmap video;
    private static Bitmap longPic;
    private boolean withGif = false;
    private boolean withVideo = false;
    private boolean isLongPic;
    private static Paint paint;
    public final static int SCALE_TYPE_FIT_CENTER = 0;
    public final static int SCALE_TYPE_CENTER_CROP = 1;

    /**
     * Only affects the Glide transformation in the four-argument loaders: 0 means fitCenter, and
     * any other value falls through to centerCrop.
     */
    private int scaleType = SCALE_TYPE_FIT_CENTER;

    /**
     * Placeholder used by the nine-grid loaders; it is set by init or by setPlaceHolder.
     */
    private Drawable defaultPlaceHolderDrawable;

    private Rect clipRect;

    /**
     * Optional view that is made visible when loading is skipped; this class never hides it again.
     */
    private ImageView mImageIndicator;

    public StatusView(Context context) {
        super(context);
    }

    /**
     * Only this constructor runs init, so views built with the other two constructors start with
     * no placeholder until setPlaceHolder is called.
     */
    public StatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs from the two-argument constructor before any subclass fields are initialized, so an
     * override must not rely on its own fields' values.
     */
    protected void init() {
        defaultPlaceHolderDrawable = ResourceUtils.getDrawable(R.drawable.status_image_place_holder);
    }

    public void setPlaceHolder(Drawable drawable){
        defaultPlaceHolderDrawable=drawable;
    }

    public void setScaleType(int type) {
        scaleType = type;
    }

    /**
     * The gif bitmap is decoded only when the flag is true and no cached copy exists; the video
     * flag is always forwarded to withVideo.
     */
    public void withGifOrVideo(boolean isGif, boolean isVideo) {
        withGif = isGif;
        if (withGif && (paint == null || gif == null)) {
            paint = new Paint();
            gif = BitmapFactory.decodeResource(getResources(), R.drawable.ic_gif);
        }
        withVideo(isVideo);
    }

    /**
     * Unlike the other flag setters, this decodes the long-picture badge even when the flag is
     * false, so the bitmap exists before dispatchDraw can need it.
     */
    public void setLongPic(boolean isLongPic){
        this.isLongPic=isLongPic;
        if(clipRect==null){
            clipRect=new Rect();
        }
        if(paint==null || longPic==null){
            paint=new Paint();
            longPic=BitmapFactory.decodeResource(getResources(),R.drawable.ic_long_pic);
        }
    }


    public void withVideo(boolean isVideo){
        withVideo = isVideo;
        if (withVideo && (paint == null || video == null)) {
            paint = new Paint();
            video = BitmapFactory.decodeResource(getResources(), R.drawable.ic_video);
        }
    }


    /**
     * With isShowImage off, the delegated call loads nothing and this view's visibility is left
     * unchanged; only the indicator, if one is set, is shown.
     */
    public void setImageUrlAndReUse(Fragment fragment, String imgUrl) {
        this.setImageUrlAndReUse(fragment, imgUrl, isShowImage);
        if (isShowImage){
            setVisibility(VISIBLE);
        }else {
            if (mImageIndicator!=null)
                mImageIndicator.setVisibility(VISIBLE);
        }
    }

    /**
     * These resource-id loaders ignore both isShowImage and scaleType.
     */
    public void setImageUrlAndReUse(Fragment fragment, @DrawableRes int resId){
        Glide.with((android.app.Fragment) fragment).load(resId).into(this);
    }

    public void setImageUrlAndReUse(Context context, @DrawableRes int resId){
        Glide.with(context).load(resId).into(this);
    }

    public void setImageUrlAndReUse(Context context, String imgUrl) {
        setImageUrlAndReUse(context, imgUrl, isShowImage);
        if (isShowImage){
            setVisibility(VISIBLE);
        }else {
            if (mImageIndicator!=null)
                mImageIndicator.setVisibility(VISIBLE);
        }
    }

    public void setImageUrlAndReUse(Fragment fragment, String thumbImgUrl, boolean shouldLoad){
        if (shouldLoad) {
            setImageUrlAndReUse(fragment, thumbImgUrl, R.drawable.status_image_place_holder, shouldLoad);
        }
    }

    /**
     * The placeholder is resolved from the resource id on every call, and the image is decoded as
     * a Bitmap and scaled according to scaleType.
     */
    public void setImageUrlAndReUse(Fragment fragment, String imageUrl,
                                    @DrawableRes int placeHolderResId, boolean shouldLoad) {
        if (shouldLoad) {
            GlideBitmapRequest<Bitmap> requestBuilder = GlideRequests.with(fragment).asBitmap().load(imageUrl)
                    .placeholder(ResourceUtils.getDrawable(placeHolderResId));
            if (scaleType == SCALE_TYPE_FIT_CENTER) {
                requestBuilder.fitCenter().into(this);
            } else {
                requestBuilder.centerCrop().into(this);
            }
        }
    }

    public void setImageUrlAndReUse(Context context, String thumbImgUrl, boolean shouldLoad) {
        if (shouldLoad) {
            setImageUrlAndReUse(context, thumbImgUrl, R.drawable.status_image_place_holder, shouldLoad);
        }
    }

    public void setImageUrlAndReUse(Context context, String imageUrl,
                                    @DrawableRes int placeHolderResId, boolean shouldLoad) {
        if (shouldLoad) {
            GlideBitmapRequest<Bitmap> requestBuilder = GlideRequests.with(context).asBitmap().load(imageUrl)
                    .placeholder(ResourceUtils.getDrawable(placeHolderResId));
            if (scaleType == SCALE_TYPE_FIT_CENTER) {
                requestBuilder.fitCenter().into(this);
            } else {
                requestBuilder.centerCrop().into(this);
            }
        }
    }


    /**
     * 实际加载Fragment Nine Image
     *
     * @param fragment     Fragment
     * @param bmiddleImg   图片地址
     * @param drawableSize 尺寸
     */
    public void setNineImageUrlAndReUse(Fragment fragment, String bmiddleImg, int drawableSize) {
        this.setNineImageUrlAndReUse(fragment, bmiddleImg, isShowImage, drawableSize);
    }


    public void setNineImageUrlAndReUse(Fragment fragment, String bmiddleImg, boolean shouldLoad, int drawableSize) {
        showNineFragment(fragment, bmiddleImg, shouldLoad, drawableSize);
    }

    /**
     * 实际加载Context Nine Image
     *
     * @param context      Context
     * @param bmiddleImg   图片地址
     * @param drawableSize 尺寸
     */
    public void setNineImageUrlAndReUse(Context context, String bmiddleImg, int drawableSize) {
        this.setNineImageUrlAndReUse(context, bmiddleImg, isShowImage, drawableSize);
    }

    public void setNineImageUrlAndReUse(Context context, String bmiddleImg, boolean shouldLoad, int drawableSize) {
        showNineContext(context, bmiddleImg, shouldLoad, drawableSize);
    }


    /**
     * Loads the image resized to a drawableSize square, so 240 gives a 240 by 240 target, then
     * makes this view and its parent visible. The parent must be a ViewGroup, so the view has to
     * be attached before this is called.
     */
    private void showNineContext(Context context, String bmiddleImg, boolean shouldLoad, int drawableSize) {
        if (shouldLoad) {
            GlideRequests.with(context).load(bmiddleImg).override(drawableSize, drawableSize)
                  .placeholder(defaultPlaceHolderDrawable).into(this);
            setVisibility(VISIBLE);
            ((ViewGroup) getParent()).setVisibility(VISIBLE);
        }else {
            if (mImageIndicator!=null){
                mImageIndicator.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Same flow as showNineContext, except that the request is bound to the fragment instead of a
     * context.
     */
    private void showNineFragment(Fragment fragment, String bmiddleImg, boolean shouldLoad, int drawableSize) {

        if (shouldLoad) {
            GlideRequests.with(fragment).load(bmiddleImg).override(drawableSize, drawableSize)
                 .placeholder(defaultPlaceHolderDrawable).into(this);
            setVisibility(VISIBLE);
           ((ViewGroup) getParent()).setVisibility(VISIBLE);
        }else {
            if (mImageIndicator!=null){
                mImageIndicator.setVisibility(VISIBLE);
            }
        }
    }



    /**
     * TextUtils.isEmpty treats null and empty alike, so both map to a fixed placeholder string and
     * Uri.parse always receives a non-null value.
     */
    public Uri parseUri(String url){
        return Uri.parse(TextUtils.isEmpty(url)?
                "default_img_url_null":url);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Only one badge is drawn: gif wins over video, and video wins over long picture.
        if (withGif) {
            drawBitmap(canvas, gif);
        } else if (withVideo) {
            drawBitmap(canvas, video);
        }else if(isLongPic){
            drawLongPicBitmap(canvas,longPic);
        }
    }

    /**
     * Anchors the badge to the bottom-right corner, so a 300 by 200 view with a 60 by 40 bitmap
     * draws it at (240, 160).
     */
    private void drawLongPicBitmap(Canvas canvas, Bitmap bitmap) {
        int bmpHeight = bitmap.getHeight();
        int bmpWidth = bitmap.getWidth();
        canvas.drawBitmap(bitmap,
                getWidth() - bmpWidth, getHeight() - bmpHeight, paint);

    }

    /**
     * Centers the badge using integer division, so a 300 by 200 view with a 60 by 40 bitmap draws
     * it at (120, 80).
     */
    private void drawBitmap(Canvas canvas, Bitmap bitmap) {
        int bmpHeight = bitmap.getHeight();
        int bmpWidth = bitmap.getWidth();
        canvas.drawBitmap(bitmap,
                (getWidth() - bmpWidth) / 2, (getHeight() - bmpHeight) / 2, paint);
    }

    /**
     * Because the field is static, this changes the switch for all instances at once and stores
     * it; it does not reload views that already show an image.
     */
    public static void setIsShowImage(boolean isShow) {
        isShowImage = isShow;
        SettingsManager.getInstance().setShowImage(isShow);
    }

    public void setImageIndicator(ImageView imageView){
        mImageIndicator=imageView;
    }

}
