/*
 * Draws a circular pull-to-refresh indicator, sized and styled in code. drag stores a clamped
 * fraction that onDraw turns into an arc from the top. start switches onDraw to a fixed 270-degree
 * arc that turns 10 degrees per frame by asking for the next frame itself. stop ends that loop and
 * resets the angle.
 */
package com.velmenex.velmenexQ.base.refresh;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * Pull-to-refresh indicator: an arc that grows with the pull (drag) and spins while refreshing
 * (start until stop).
 */
public class RefreshView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final int size;
    private float percent;
    private boolean running;
    private float rotation;

    public RefreshView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // Default size is 28dp a side, e.g. 84 px at density 3; onMeasure offers it to the parent.
        size = (int) (28 * density);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2.5f * density);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.GRAY);
    }

    /** percent: how far the header is pulled, 1 at the refresh point. */
    public void drag(float percent) {
        this.percent = Math.max(0, Math.min(1, percent));
        invalidate();
    }

    public void start() {
        running = true;
        invalidate();
    }

    public void stop() {
        running = false;
        rotation = 0;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting by the whole stroke width keeps the round caps and the outer half of the
        // stroke inside the view.
        float inset = paint.getStrokeWidth();
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        if (running) {
            canvas.drawArc(oval, rotation, 270, false, paint);
            rotation = (rotation + 10) % 360;
            postInvalidateOnAnimation();
        } else {
            // Three quarters of a circle at most: percent 1 sweeps 270 degrees, and 0.5 sweeps
            // 135.
            canvas.drawArc(oval, -90, 360 * percent * 0.75f, false, paint);
        }
    }
}
