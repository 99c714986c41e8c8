/*
 * Draws dashed ruled lines behind the text, like notepaper. Each line sits a little below a text
 * baseline, one line height apart. Lines fill the view's height, or more rows when the text has
 * more lines. The lines are drawn before the superclass draws the text, so the text appears over
 * them.
 */
package com.zenlador.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.EditText;

import com.zenlador.ui.R;
import com.zenlador.ui.theme.ResourceUtils;

public class NoteEditText extends EditText {

    /**
     * Dash and gap lengths as fractions of the view width. For example, a width of 1000 gives 100
     * px dashes and 200 px gaps.
     */
    private static final float DASHED_LINE_ON_SCALE_FACTOR = 0.1f;
    private static final float DASHED_LINE_OFF_SCALE_FACTOR = 0.2f;
    private static final float VERTICAL_OFFSET_SCALING_FACTOR = 0.3f;

    private Rect reusableRect;
    private Paint dashedLinePaint;

    public NoteEditText(Context context) {
        super(context);
        init();
    }

    public NoteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NoteEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        reusableRect = new Rect();
        dashedLinePaint = new Paint();
        dashedLinePaint.setColor(ResourceUtils.getColor(R.color.note_line_color));
        dashedLinePaint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    @SuppressLint("DrawAllocation") @Override
    protected void onDraw(Canvas canvas) {
        dashedLinePaint.setPathEffect(new DashPathEffect(
                new float[]{
                        getWidth() * DASHED_LINE_ON_SCALE_FACTOR,
                        getWidth() * DASHED_LINE_OFF_SCALE_FACTOR },
                0));
        int parentHeight = getHeight();
        // Lines repeat every getLineHeight() − 1 pixels. They are offset below the baseline by 30%
        // of that spacing.
        int lineHeight = getLineHeight() - 1;
        int verticalOffset = (int)(VERTICAL_OFFSET_SCALING_FACTOR * lineHeight);
        // For example, a height of 600 with a spacing of 59 gives 10 rows. Text with 14 lines
        // raises this to 14.
        int numRows = (parentHeight / lineHeight);
        if (getLineCount() > numRows) {
            numRows = getLineCount();
        }
        // getLineBounds returns the first line's baseline and fills reusableRect, whose left and
        // right set each line's extent.
        int baseline = getLineBounds(0, reusableRect);
        for (int i = 0; i < numRows; i++) {
            canvas.drawLine(reusableRect.left, baseline + verticalOffset, reusableRect.right, baseline + verticalOffset, dashedLinePaint);
            baseline += lineHeight;
        }
        super.onDraw(canvas);
    }
}
