package com.qmuiteam.qmui.widget.roundwidget;

import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;

/**
 * Stand-in for the QMUI library's QMUIRoundButtonDrawable (not served here): a rounded
 * GradientDrawable filled from a colour state list; with radius-adjust-bounds on (the default) the
 * corners are half the shorter side, giving a capsule.
 */
public class QMUIRoundButtonDrawable extends GradientDrawable {
    private boolean mRadiusAdjustBounds = true;

    public void setBgData(ColorStateList colors) {
        setColor(colors);
    }

    public void setIsRadiusAdjustBounds(boolean isRadiusAdjustBounds) {
        mRadiusAdjustBounds = isRadiusAdjustBounds;
    }

    @Override
    protected void onBoundsChange(Rect r) {
        super.onBoundsChange(r);
        if (mRadiusAdjustBounds) setCornerRadius(Math.min(r.width(), r.height()) / 2f);
    }
}
