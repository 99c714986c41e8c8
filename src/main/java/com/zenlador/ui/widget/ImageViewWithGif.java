/*
 * An ImageView that, after its normal drawing, paints either a gif badge or a video badge centred
 * over itself. The two badge bitmaps are static, so every constructor call decodes them again and
 * replaces the shared copies. The two flags choose which badge dispatchDraw paints, and gif wins
 * when both are set.
 */
package com.zenlador.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zenlador.ui.R;

/**
 * 带有gif或者视频标志的图片
 * 
 */
public class ImageViewWithGif extends ImageView {
	private boolean withGif = false;
	private boolean withVideo = false;
	private static Bitmap gif, video;
	private Paint paint;

	public ImageViewWithGif(Context context) {
		super(context);
		init();
	}

	private void init() {
		paint = new Paint();
		gif = BitmapFactory.decodeResource(getResources(), R.drawable.ic_gif);
		video = BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_video);
	}

	public ImageViewWithGif(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ImageViewWithGif(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Takes effect on the next draw, because nothing here calls invalidate.
	 */
	public void withGif(boolean withGif) {
		this.withGif = withGif;
	}

	public void setWithVideo(boolean withVideo) {
		this.withVideo = withVideo;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (withGif) {
			drawBitmap(canvas, gif);
		} else if (withVideo) {
			drawBitmap(canvas, video);
		}
	}

	/**
	 * The badge is painted with the view's own dimensions from the current layout.
	 */
	private void drawBitmap(Canvas canvas, Bitmap bitmap) {
		int height = bitmap.getHeight();
		int width = bitmap.getWidth();
		// Integer division centres the badge: a 200x100 view with a 40x40 badge draws it at (80,
		// 30), and a badge larger than the view gets negative offsets.
		canvas.drawBitmap(bitmap, (getWidth() - width) / 2,
				(getHeight() - height) / 2, paint);
	}

}
