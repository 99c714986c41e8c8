/*
 * TextView that takes touches only when they land on a ClickableSpan. onTouchEvent hands the event
 * to the movement method only if handleMotionEvent finds a clickable span under the touch point.
 * Otherwise it returns false, so the touch passes to the views behind it.
 */
package com.zenlador.ui.widget;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class CustomTextView extends TextView {


    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    /**
     * Maps a down or up event to a character offset and reports whether a ClickableSpan covers it.
     * Any other action, such as MOVE, always yields false.
     */
    public boolean handleMotionEvent(MotionEvent e){
        int action = e.getAction();
        if (action == MotionEvent.ACTION_UP||action==MotionEvent.ACTION_DOWN) {
            int x = (int) e.getX();
            int y = (int) e.getY();

            // Converts view coordinates to layout coordinates by removing the padding and then
            // adding the scroll offset. Example: a touch at x=120 with left padding 20 and scrollX
            // 0 gives layout x=100.
            x -= getTotalPaddingLeft();
            y -= getTotalPaddingTop();

            x += getScrollX();
            y += getScrollY();

            Layout layout = getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // getOffsetForHorizontal snaps to the nearest character even past the end of a line,
            // so touches to the right of the text are rejected here.
            if (x > layout.getLineWidth(line)){
                return false;
            }

            if (this.getText() instanceof Spannable) {
                Spannable links = (Spannable)this.getText();
                ClickableSpan[] spans = links.getSpans(off, off, ClickableSpan.class);
                // 处理事件
                if (spans.length != 0) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }
        return false;
    }
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        MovementMethod method = this.getMovementMethod();
        CharSequence text = getText();
        // handleMotionEvent runs last, only when a movement method exists and the text is
        // spannable. Returning false on DOWN means this view does not take the gesture and gets
        // none of its later events.
        if (method != null && text instanceof Spannable && handleMotionEvent(e)) {
            return method.onTouchEvent(this, (Spannable)text, e);
        }
        return false;
    }
}
