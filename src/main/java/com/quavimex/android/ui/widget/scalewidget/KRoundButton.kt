/*
 * Centred AppCompatTextView that gets a capsule background when the layout set a plain colour, and
 * forwards each pressed-state change to KScaleViewHelper.
 */
package com.quavimex.android.ui.widget.scalewidget

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet
import android.view.Gravity

/**
 * Capsule-shaped text button that shrinks while pressed (KScaleViewHelper, which reads the theme's
 * k_scale_pressed, k_color_pressed and k_view_animator_duration). A plain colour background from
 * the layout becomes the capsule's fill.
 */
class KRoundButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Nullable and used through a safe call, because init runs only after the superclass
     * constructor; any setPressed call before then finds it null.
     */
    private var scaleHelper: KScaleViewHelper? = null

    init {
        scaleHelper = KScaleViewHelper(this)
        gravity = Gravity.CENTER
        val bg = background
        // Any other background, such as an image drawable or a selector, is left as it is.
        if (bg is ColorDrawable) {
            background = KRoundButtonDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(bg.color, bg.color))
        }
    }

    override fun setPressed(pressed: Boolean) {
        super.setPressed(pressed)
        scaleHelper?.onPressedChanged(this, pressed)
    }
}
