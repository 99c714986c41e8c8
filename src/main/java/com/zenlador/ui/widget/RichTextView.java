/*
 * A TextView whose touch handling accepts a press only when it lands on a ClickableSpan in its
 * text, so presses elsewhere are left to the views behind it. On ACTION_DOWN it maps the touch
 * point into text coordinates, finds the character offset under it, and compares that offset with
 * the range of every clickable span. Every other action goes straight to TextView.
 */
package com.zenlador.ui.widget;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class RichTextView extends TextView {

    /**
     * Only this constructor turns focus off; views inflated from XML use the two-argument
     * constructor instead.
     */
    public RichTextView(Context context) {
        super(context);
        setFocusable(false);
    }

    public RichTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RichTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Stays false when the press misses every span or the text is not Spannable, and Android
        // then stops sending the rest of that gesture to this view.
        boolean ret = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (getLayout() == null) {
                    ret = super.onTouchEvent(event);
                } else {
                    CharSequence text = getText();
                    // Only consume the press when it lands on a clickable span
                    if (text instanceof Spannable) {
                        int x = (int) event.getX();
                        int y = (int) event.getY();

                        // Converts view coordinates to layout coordinates: a touch at x = 50 with
                        // 16 px of left padding and no scroll becomes layout x = 34.
                        x -= getTotalPaddingLeft();
                        y -= getTotalPaddingTop();

                        x += getScrollX();
                        y += getScrollY();

                        Layout layout = getLayout();
                        int line = layout.getLineForVertical(y);
                        int off = layout.getOffsetForHorizontal(line, x);

                        Spannable spannable = (Spannable) text;
                        ClickableSpan[] links = spannable.getSpans(0, text.length(), ClickableSpan.class);

                        for (ClickableSpan link : links) {
                            int start = spannable.getSpanStart(link);
                            int end = spannable.getSpanEnd(link);
                            // The end bound is inclusive, so an offset equal to the span's end
                            // still counts as a hit.
                            if (off >= start && off <= end) {
                                ret = super.onTouchEvent(event);
                                break;
                            }
                        }

                    }

                }
                break;
            default:
                ret = super.onTouchEvent(event);
        }
        return ret;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
    }


}
