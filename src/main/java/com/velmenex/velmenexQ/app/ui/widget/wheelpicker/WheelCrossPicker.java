/*
 * Lays items out in a straight line along one axis. unit is the text extent on that axis plus
 * itemSpace, and the view measures itemCount units long and one text wide. onDraw places each item
 * at its offset from the centre, tints the current one, then lets the decor draw over the middle
 * band. Changing orientation rebuilds the measurements through clearCache.
 */
package com.velmenex.velmenexQ.app.ui.widget.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A flat wheel, vertical (the default) or horizontal, showing itemCount items with the current
 * one in the middle.
 */
public class WheelCrossPicker extends AbstractWheelPicker implements IWheelCrossPicker {

    public static final int HORIZONTAL = LinearLayout.HORIZONTAL;
    public static final int VERTICAL = LinearLayout.VERTICAL;

    protected int orientation = VERTICAL;
    /**
     * The current item's band, split where the item's text ends: rectLast holds the text, rectNext
     * the rest (where a decor puts a label).
     */
    protected Rect rectLast = new Rect();
    protected Rect rectNext = new Rect();

    public WheelCrossPicker(Context context) {
        super(context);
    }

    public WheelCrossPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOrientation(int orientation) {
        this.orientation = orientation;
        clearCache();
    }

    @Override
    protected int unit() {
        // For a vertical wheel this is the tallest text plus the gap, for example 20 + 32 = 52
        // pixels per item.
        return (orientation == VERTICAL ? maxTextHeight : maxTextWidth) + itemSpace;
    }

    @Override
    protected float along(float x, float y) {
        return orientation == VERTICAL ? y : x;
    }

    /**
     * The wheel's extent along its axis.
     */
    protected int wheelLength() {
        return itemCount * unit();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With itemCount 5 and a unit of 52, a vertical wheel asks for 260 pixels of height plus
        // padding, and for the widest text as its width.
        int width = orientation == VERTICAL ? maxTextWidth : wheelLength();
        int height = orientation == VERTICAL ? wheelLength() : maxTextHeight;
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int left = getPaddingLeft(), top = getPaddingTop();
        int right = getWidth() - getPaddingRight(), bottom = getHeight() - getPaddingBottom();
        int centerX = (left + right) / 2, centerY = (top + bottom) / 2;
        int unit = unit();
        if (!data.isEmpty() && unit > 0) {
            int current = currentIndex();
            // One item beyond each visible half is drawn, so items scrolling in at the edges
            // appear. With itemCount 5 and current 4 that is items 1 to 7, cut to the list.
            int half = itemCount / 2 + 1;
            canvas.save();
            // Clipping keeps items out of the padding.
            canvas.clipRect(left, top, right, bottom);
            for (int i = Math.max(0, current - half); i <= Math.min(data.size() - 1, current + half); i++) {
                paint.setColor(i == current ? currentTextColor : textColor);
                // Item i sits i * unit - scrollOffset from the centre. With unit 52 and offset
                // 120, item 2 is 16 pixels before the centre and is the current one.
                drawItem(canvas, data.get(i), i * unit - scrollOffset, centerX, centerY);
            }
            canvas.restore();
        }
        if (wheelDecor != null) {
            // With ignorePadding the decor's band spans the whole view, padding included.
            if (ignorePadding) {
                left = 0;
                top = 0;
                right = getWidth();
                bottom = getHeight();
            }
            if (orientation == VERTICAL) {
                int textEnd = centerX + maxTextWidth / 2;
                // The band is one unit across the centre, split where the widest text ends.
                rectLast.set(left, centerY - unit / 2, textEnd, centerY + unit / 2);
                rectNext.set(textEnd, centerY - unit / 2, right, centerY + unit / 2);
            } else {
                int textEnd = centerY + maxTextHeight / 2;
                rectLast.set(centerX - unit / 2, top, centerX + unit / 2, textEnd);
                rectNext.set(centerX - unit / 2, textEnd, centerX + unit / 2, bottom);
            }
            wheelDecor.drawDecor(canvas, rectLast, rectNext, decorPaint);
        }
    }

    /**
     * Draws one item whose centre is distance pixels from the wheel's centre along the axis.
     */
    protected void drawItem(Canvas canvas, String text, float distance, int centerX, int centerY) {
        // ascent is negative, so this lowers the baseline by half the text's height. Ascent -30
        // and descent 8 give 11, which centres the glyphs on the point.
        float baseline = -(paint.ascent() + paint.descent()) / 2;
        if (orientation == VERTICAL) {
            canvas.drawText(text, centerX, centerY + distance + baseline, paint);
        } else {
            canvas.drawText(text, centerX + distance, centerY + baseline, paint);
        }
    }
}
