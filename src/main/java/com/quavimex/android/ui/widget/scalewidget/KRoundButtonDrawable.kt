/*
 * GradientDrawable subclass whose corner radius is recalculated in onBoundsChange.
 */
package com.quavimex.android.ui.widget.scalewidget

import android.graphics.Rect
import android.graphics.drawable.GradientDrawable

/**
 * Gradient fill with rounded corners. While radius-adjust-bounds is on (the default) the corner
 * radius follows the bounds as half the shorter side, giving a capsule; otherwise the radius set
 * with setCornerRadius is kept.
 */
class KRoundButtonDrawable(orientation: Orientation, colors: IntArray) : GradientDrawable(orientation, colors) {
    private var radiusAdjustBounds = true

    fun setIsRadiusAdjustBounds(isRadiusAdjustBounds: Boolean) {
        radiusAdjustBounds = isRadiusAdjustBounds
        // Turning it on applies the radius for the current bounds at once. Turning it off keeps
        // the last radius until setCornerRadius is called.
        if (isRadiusAdjustBounds) onBoundsChange(bounds)
    }

    override fun onBoundsChange(r: Rect) {
        super.onBoundsChange(r)
        if (radiusAdjustBounds) {
            // Bounds of 200 by 60 give a radius of 30, so the short ends are full semicircles.
            cornerRadius = Math.min(r.width(), r.height()) / 2f
        }
    }
}
