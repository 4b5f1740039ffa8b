package com.velmenex.velmenexQ.app.ui.widget.wheelpicker;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * A bar that is static on the wheel view
 * <p/>
 */
public abstract class AbstractWheelDecor {
    /**
     * The paint is passed in, so attributes set here stay on it afterwards.
     */
    public abstract void drawDecor(Canvas canvas, Rect rectLast, Rect rectNext, Paint paint);
}
