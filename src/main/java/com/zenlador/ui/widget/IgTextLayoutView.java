/*
 * Measures, draws and handles touches for a prebuilt Layout that is drawn inside the view's
 * padding. On a down, findSpan maps the point to a character of the layout and looks for a
 * ClickableSpan or WebURLEmotionSpan there. If one is found the gesture is kept, and the span's
 * onClick runs on the up only when the finger is still over that same span. Touches that start
 * elsewhere fall through to View.onTouchEvent, which handles a click listener or leaves the event
 * unconsumed for the parent. setTextLayout swaps the layout, clears any pressed span and requests
 * a new measure and draw.
 */
package com.zenlador.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws a text layout built ahead of time (a status, comment or message text, a name). A tap on
 * a link span runs the span; other touches go to the view's own click listener or, without one,
 * to the parent.
 */
public class IgTextLayoutView extends View {

    private Layout layout;
    // The span the current gesture started on, or null.
    private Object pressedSpan;

    public IgTextLayoutView(Context context) {
        super(context);
    }

    public IgTextLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IgTextLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTextLayout(Layout layout) {
        this.layout = layout;
        // A span from the old layout must not fire on an up that lands on the new text.
        pressedSpan = null;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Size is the layout's own width and height plus padding; resolveSize then fits it to the
        // parent's constraints, so a smaller parent can clip the text.
        int width = getPaddingLeft() + getPaddingRight();
        int height = getPaddingTop() + getPaddingBottom();
        if (layout != null) {
            width += layout.getWidth();
            height += layout.getHeight();
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (layout != null) {
            canvas.save();
            // The layout draws from its own origin, so the canvas is shifted by the padding and
            // restored afterwards to leave later drawing unaffected.
            canvas.translate(getPaddingLeft(), getPaddingTop());
            layout.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Looked up once per gesture; a null here sends the whole gesture down the default
                // path.
                pressedSpan = findSpan(event.getX(), event.getY());
                if (pressedSpan != null) {
                    // Claiming the down is what makes the move and up events of this gesture
                    // arrive here.
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (pressedSpan != null) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (pressedSpan != null) {
                    Object span = pressedSpan;
                    pressedSpan = null;
                    // Identity comparison: releasing over a different link, or over plain text,
                    // runs nothing but still consumes the up.
                    if (span == findSpan(event.getX(), event.getY())) {
                        // Anything stored in pressedSpan came from findSpan, which returns only
                        // these two span types.
                        if (span instanceof ClickableSpan) {
                            ((ClickableSpan) span).onClick(this);
                        } else {
                            ((WebURLEmotionSpan) span).onClick(this);
                        }
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture, such as a parent starting to scroll, drops the press
                // without running it.
                if (pressedSpan != null) {
                    pressedSpan = null;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /** The link span under the point (view coordinates), or null. */
    private Object findSpan(float viewX, float viewY) {
        // Plain text without spans can hold no links.
        if (layout == null || !(layout.getText() instanceof Spanned)) {
            return null;
        }
        // Converts from view coordinates to layout coordinates by removing the padding.
        int x = (int) viewX - getPaddingLeft();
        int y = (int) viewY - getPaddingTop();
        if (y < 0 || y >= layout.getHeight()) {
            return null;
        }
        int line = layout.getLineForVertical(y);
        // Points in the empty part of a line, past its start or end, count as no link even when
        // the nearest character carries one.
        if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
            return null;
        }
        // The nearest character boundary; step back when it lies right of the point, so that off
        // is the character under it.
        int off = layout.getOffsetForHorizontal(line, x);
        // Never stepped below the line start, so off stays on this line.
        if (off > layout.getLineStart(line) && layout.getPrimaryHorizontal(off) > x) {
            off--;
        }
        Spanned text = (Spanned) layout.getText();
        // The range off to off+1 covers exactly the one character; ClickableSpan wins when both
        // kinds overlap it, and the first of each kind is used.
        ClickableSpan[] links = text.getSpans(off, off + 1, ClickableSpan.class);
        if (links.length > 0) {
            return links[0];
        }
        WebURLEmotionSpan[] webLinks = text.getSpans(off, off + 1, WebURLEmotionSpan.class);
        return webLinks.length > 0 ? webLinks[0] : null;
    }
}
