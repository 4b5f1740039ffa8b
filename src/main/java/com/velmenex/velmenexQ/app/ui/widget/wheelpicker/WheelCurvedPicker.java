/*
 * Draws each item of the wheel as if printed on a drum seen edge-on, using the radius taken from
 * itemCount and unit(). For each item, drawItem turns its distance from the centre into an angle
 * on the drum. The sine of that angle gives where the item lands on screen, and the cosine gives
 * how much it is squashed and faded. Items a quarter turn or more from the centre are skipped.
 */
package com.velmenex.velmenexQ.app.ui.widget.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * A wheel drawn as a turning drum: items shrink and fade towards its edges.
 */
public class WheelCurvedPicker extends WheelCrossPicker {

    public WheelCurvedPicker(Context context) {
        super(context);
    }

    public WheelCurvedPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The drum's radius: half its circumference holds itemCount items.
     */
    private float radius() {
        // Half the circumference, π·r, equals itemCount·unit(). For example, 5 items of 40 give r
        // = 200/π ≈ 63.7.
        return itemCount * unit() / (float) Math.PI;
    }

    @Override
    protected int wheelLength() {
        // The drum's full diameter, rounded up, so the turned items fit. With the radius above,
        // this is ceil(127.3) = 128.
        return (int) Math.ceil(2 * radius());
    }

    @Override
    protected void drawItem(Canvas canvas, String text, float distance, int centerX, int centerY) {
        float radius = radius();
        // An arc length along the drum divided by the radius gives the angle in radians. A zero
        // radius draws every item flat at the centre.
        double angle = radius > 0 ? distance / radius : 0;
        // At ±π/2 the item would face edge-on or lie behind the drum, so it is not drawn at all.
        if (Math.abs(angle) >= Math.PI / 2) {
            return;
        }
        float cos = (float) Math.cos(angle);
        float shift = (float) (radius * Math.sin(angle));
        int color = paint.getColor();
        // Alpha is scaled from 100% at the centre (cos 1) down towards 30% at the edge. The
        // paint's colour keeps the new alpha after this call.
        paint.setColor(Color.argb((int) (Color.alpha(color) * (0.3f + 0.7f * cos)), Color.red(color), Color.green(color), Color.blue(color)));
        // Offset that puts the text's vertical middle on the origin, so the squash below shrinks
        // it around its centre.
        float baseline = -(paint.ascent() + paint.descent()) / 2;
        canvas.save();
        if (orientation == VERTICAL) {
            canvas.translate(centerX, centerY + shift);
            // Squashes only along the wheel's axis, by cos. At 60° the item is drawn half as tall.
            canvas.scale(1, cos);
        } else {
            canvas.translate(centerX + shift, centerY);
            canvas.scale(cos, 1);
        }
        canvas.drawText(text, 0, baseline, paint);
        canvas.restore();
    }
}
