/*
 * Draws a user avatar as a circle-cropped network image with a placeholder, and can overlay a
 * verified badge in its bottom-right area. setVerified records the flags and makes sure the shared
 * badge drawable is loaded. dispatchDraw then paints the badge after the normal content. The badge
 * sits a little farther in from the corner on the user-home layout.
 */
package com.zenlador.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.bumptech.glide.request.RequestOptions;
import com.zenlador.ui.R;
import com.zenlador.ui.theme.ResourceUtils;
import com.zenlador.ui.glide.GlideRequests;

public class AvatarView extends AppCompatImageView {

	private Drawable defaultPlaceHolderDrawable;
	private Context context;

	private boolean verified = false;
	private boolean userHome = false;
	/**
	 * The badge drawable is static, so all avatars share one instance. It is created on the first
	 * verified call and its bounds are set to its intrinsic size.
	 */
	private static Drawable verifiedDrawable;

	public AvatarView(Context context) {
		this(context, null);
	}

	public AvatarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public AvatarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	protected void init() {
		defaultPlaceHolderDrawable = ResourceUtils.getDrawable(R.drawable.ic_avatar);
	}

	public void setVerified(boolean verified, boolean userHome) {
		this.verified = verified;
		this.userHome = userHome;
		if (verified) {
			// Because the drawable is loaded before verified can be true, dispatchDraw always
			// finds it non-null when it draws the badge.
			if (verifiedDrawable == null) {
				verifiedDrawable = getResources().getDrawable(
						R.drawable.user_verified_celebrity);
				verifiedDrawable.setBounds(0, 0, verifiedDrawable.getIntrinsicWidth(),
						verifiedDrawable.getIntrinsicHeight());
			}
		}
	}

	public void setImageUrl(String url) {
		setImageUrlAndReUse(url);
	}

	public void setImageUrlAndReUse(String url) {
		// Each load places the placeholder first, then shows the image cropped to a circle.
		GlideRequests.with(context).load(url)
				.placeholder(defaultPlaceHolderDrawable)
				.apply(RequestOptions.circleCropTransform())
				.into(this);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// The badge is drawn after super so it sits on top of the avatar; the translate moves its
		// top-left corner to the computed offset.
		if (verified) {
			if (userHome) {
				// On the user home the offset is 1.5 times the badge size. With a 200-pixel view
				// and a 40-pixel badge that gives x = 140, against x = 160 in the plain branch.
				canvas.translate(getWidth() - (int)(verifiedDrawable.getIntrinsicWidth() * 1.5),
						(int)(getHeight() - verifiedDrawable.getIntrinsicHeight() * 1.5));
			} else {
				canvas.translate(
						getWidth() - verifiedDrawable.getIntrinsicWidth(),
						getHeight() - verifiedDrawable.getIntrinsicHeight()
				);
			}
			verifiedDrawable.draw(canvas);
		}
	}
}
