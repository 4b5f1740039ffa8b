/*
 * Builds Path shapes; roundedRect gives a rectangle whose four corners may have different radii.
 */
package com.quavimex.android.ui.widget.shadow

import android.graphics.Path
import android.graphics.RectF

object ShapeUtils {

    /**
     * Rectangle from (left, top) to (right, bottom) with its own radius at each corner: top-left,
     * top-right, bottom-left, bottom-right. Each radius is capped at half the width and height.
     */
    @JvmStatic
    fun roundedRect(
        left: Float, top: Float, right: Float, bottom: Float,
        tl: Float, tr: Float, bl: Float, br: Float
    ): Path {
        // A 100 by 40 rectangle caps every radius at 20, and negative radii become 0.
        val max = Math.min(right - left, bottom - top) / 2
        val rTL = Math.min(Math.max(tl, 0f), max)
        val rTR = Math.min(Math.max(tr, 0f), max)
        val rBL = Math.min(Math.max(bl, 0f), max)
        val rBR = Math.min(Math.max(br, 0f), max)
        // Path.addRoundRect takes x,y pairs clockwise from top-left, so bottom-right comes before
        // bottom-left.
        val radii = floatArrayOf(rTL, rTL, rTR, rTR, rBR, rBR, rBL, rBL)
        return Path().apply {
            addRoundRect(RectF(left, top, right, bottom), radii, Path.Direction.CW)
        }
    }
}
