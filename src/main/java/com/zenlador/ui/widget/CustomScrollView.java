/*
 * Horizontally scrolling strip of nine square image views for browsing pictures. The two XML
 * constructors call initView, which adds one horizontal LinearLayout holding nine ImageViewWithGif
 * children sized from dimension resources. The one-argument constructor adds no children.
 * onMeasure gives the content an unbounded-looking height limit, so the row is measured at its
 * full height instead of being squeezed by the parent.
 */
package com.zenlador.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenlador.ui.R;

/**
 * 横向滚动 浏览图片的scrollview
 */
public class CustomScrollView extends HorizontalScrollView {

    private  int width;



    public CustomScrollView(Context context) {
        super(context);

    }

    public CustomScrollView(Context context, AttributeSet set) {
        super(context, set);
        initView(context);
    }

    public CustomScrollView(Context context, AttributeSet set, int defStyleAttr) {
        super(context, set, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LinearLayout layout=new LinearLayout(context);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        Resources resource = context.getResources();
        // Both values are resource dimensions converted to pixels and truncated to int.
        int imageSize = (int)resource.getDimension(R.dimen.multi_image_size);
        int margin = (int)resource.getDimension(R.dimen.multi_image_padding);
        // One params object is shared by all nine children: a fixed square size and a right margin
        // that acts as the gap between images.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageSize, imageSize);
        params.setMargins(0, 0, margin, 0);

        for(int i=0;i<9;i++){
            ImageViewWithGif imageViewWithGif=new ImageViewWithGif(context);
            // Every child gets the same id, so looking up this id under this view finds only the
            // first image.
            imageViewWithGif.setId(R.id.multi_image_id);
            imageViewWithGif.setMaxHeight(imageSize);
            imageViewWithGif.setMaxWidth(imageSize);
            imageViewWithGif.setAdjustViewBounds(true);
            imageViewWithGif.setScaleType(ImageView.ScaleType.CENTER_CROP);
            layout.addView(imageViewWithGif,i,params);
        }
        addView(layout);
    }



    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is AT_MOST with a very large bound, and the value stays inside the size
        // bits a MeasureSpec can hold. This lets the child row report its full height rather than
        // the parent's limit.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }
}
