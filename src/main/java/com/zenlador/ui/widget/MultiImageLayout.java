/*
 * Shows picked images in a horizontally scrolling strip, optionally followed by an add tile. A
 * single LinearLayout, built once in initView, holds all tiles. showImage clears it and inflates
 * up to nine frames, each with an image and a delete button tagged with its index, then appends
 * the add tile if there is room. Tapping delete removes the entry from the caller's list and the
 * strip, and refresh renumbers the remaining tags. The list given to showImage is changed in
 * place.
 */
package com.zenlador.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenlador.ui.R;
import com.zenlador.ui.theme.ResourceUtils;
import com.zenlador.ui.util.AppUtils;

import java.util.List;

public class MultiImageLayout extends HorizontalScrollView implements View.OnClickListener{

    private LinearLayout linearLayout;
    private LinearLayout.LayoutParams imageParams;
    private Context mContext;
    private List<String> imageLists;
    /**
     * addDefaultImage sets this and showImage clears it first, so after showImage it tells whether
     * an add tile follows the frames. refresh reads it to exclude that tile.
     */
    private boolean hasAddPicIcon = true;
    private OnClickListener mAddPicListener;

    /**
     * The upper limit on image frames in the strip. The add tile is not appended once this many
     * frames are present.
     */
    final private static int MAX_PIC_COUNT = 9;
    private int size;

    public MultiImageLayout(Context context) {
        super(context);
        initView(context);
    }

    public MultiImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MultiImageLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(layoutParams);
        Resources resources = context.getResources();
        size = resources.getDimensionPixelSize(R.dimen.post_image_size);
        // Every tile is size by size with a padding_4 right margin, shared through this one params
        // object.
        imageParams = new LinearLayout.LayoutParams(size, size);
        imageParams.setMargins(0, 0, resources.getDimensionPixelSize(R.dimen.padding_4),  0);
        // The strip is the scroll view's only direct child, which HorizontalScrollView requires.
        addView(linearLayout);
    }

    public void addDefaultImage(Context context, OnClickListener addPicListener) {
        hasAddPicIcon = true;
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.post_image_size),
                getResources().getDimensionPixelSize(R.dimen.post_image_size)));
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageView.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_add_pic));
        imageView.setOnClickListener(addPicListener);
        // The add tile always goes at the end of the strip.
        linearLayout.addView(imageView, imageParams);
    }

    public void showImage(final List<String> imageLists, OnClickListener addPicListener, final OnClickListener deleteListener) {
        hasAddPicIcon = false;
        this.mAddPicListener = addPicListener;
        this.imageLists = imageLists;
        // The strip is rebuilt from scratch on each call, so earlier frames and any add tile are
        // discarded.
        linearLayout.removeAllViews();
        // For example, 12 paths give nine frames and no add tile, while 3 paths give three frames
        // plus an add tile.
        int count = Math.min(imageLists.size(), MAX_PIC_COUNT);
        for (int i = 0; i < count; i++) {
            // Inflated without a parent. Size and margin come from imageParams at addView.
            View pictureFrame = LayoutInflater.from(this.getContext()).inflate(R.layout.post_weibo_multi_image, null);
            final StatusView pic = (StatusView) pictureFrame.findViewById(R.id.post_image);
            ImageView remover = (ImageView) pictureFrame.findViewById(R.id.delete_image);
            remover.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_delete_pic));
            // The tag records the frame's index. refresh rewrites it after each deletion because
            // later indices shift down by one.
            remover.setTag(i);
            remover.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (Integer) v.getTag();
                    // A tag beyond the list or strip size is ignored rather than indexing out of
                    // range.
                    if (position < imageLists.size() && position < linearLayout.getChildCount()) {
                        // The list and the frame at the same index are removed together so they
                        // stay aligned.
                        imageLists.remove(position);
                        linearLayout.removeViewAt(position);
                        refresh();
                    }
                    // The caller is notified even when the bounds check skipped the removal.
                    if (deleteListener != null) {
                        deleteListener.onClick(v);
                    }
                }
            });
            AppUtils.loadLocalImage(getContext(), pic, imageLists.get(i));
            linearLayout.addView(pictureFrame, i, imageParams);
        }
        if (count < MAX_PIC_COUNT) {
            addDefaultImage(getContext(), mAddPicListener);
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * call when delete a image
     */
    private void refresh() {
        // count covers image frames only, leaving out the trailing add tile when there is one.
        int count = linearLayout.getChildCount();
        if (hasAddPicIcon && count > 0) {
            count --;
        }
        for (int i = 0; i < count; i++) {
            // Each frame must be a FrameLayout whose second child is the delete button, matching
            // the inflated layout, or these casts fail.
            FrameLayout frameLayout = (FrameLayout) linearLayout.getChildAt(i);
            ImageView remover = (ImageView) frameLayout.getChildAt(1);
            remover.setTag(i);
        }
        // For example, showImage with nine paths adds no add tile. Deleting one leaves count 8, so
        // an add tile is appended and the flag becomes true.
        if (!hasAddPicIcon && count < MAX_PIC_COUNT) {
            addDefaultImage(getContext(), mAddPicListener);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Let the content take as much height as it needs
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
