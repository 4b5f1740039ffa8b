/*
 * Animates a target view's scale, and can tint its background, as its pressed state changes. The
 * owner calls onPressedChanged on each press change. The helper holds the target weakly and
 * cancels any running animation before starting one toward the pressed or the normal scale. The
 * one-argument constructor reads the pressed color, scale and duration from theme attributes. The
 * two-argument one takes the scale directly and keeps the 100ms default duration and no pressed
 * color.
 */
package com.quavimex.android.ui.widget.scalewidget

import android.graphics.PorterDuff
import android.view.View
import android.view.ViewPropertyAnimator

import com.quavimex.android.R
import com.qmuiteam.qmui.util.QMUIResHelper

import java.lang.ref.WeakReference

class KScaleViewHelper {
    private var mTarget: WeakReference<View>? = null
    private var mChangeColorWhenPress = false
    private var mChangeScaleWhenPress = true
    private var mPressedScale = 0.75f
    private val mNormalScale = 1.0f
    private var mPressedColor = 0
    private var mAnimator: ViewPropertyAnimator? = null
    private var mAnimatorDuration = 100L

    constructor(target: View) {
        mChangeScaleWhenPress = true
        mTarget = WeakReference(target)
        mPressedColor = QMUIResHelper.getAttrColor(target.context, R.attr.k_color_pressed)
        mPressedScale = QMUIResHelper.getAttrFloatValue(target.context, R.attr.k_scale_pressed)
        mAnimatorDuration = QMUIResHelper.getAttrFloatValue(target.context, R.attr.k_view_animator_duration).toLong()
    }

    constructor(target: View, pressedScale: Float) {
        mChangeScaleWhenPress = true
        mTarget = WeakReference(target)
        mPressedScale = pressedScale
    }

    fun onPressedChanged(current: View, pressed: Boolean) {
        // Returns quietly once the target has been garbage collected; when the current view is
        // disabled, no feedback is given at all.
        val view = mTarget!!.get() ?: return
        if (current.isEnabled) {
            if (mChangeColorWhenPress && mPressedColor != 0) {
                if (pressed) {
                    // mutate() keeps the color filter from spreading to other drawables loaded
                    // from the same resource; MULTIPLY darkens the background by the pressed
                    // color.
                    view.background?.mutate()?.setColorFilter(mPressedColor, PorterDuff.Mode.MULTIPLY)
                } else {
                    view.background?.mutate()?.clearColorFilter()
                }
            }
            if (mChangeScaleWhenPress) {
                // Cancelling stops a half-finished animation, so the new one starts from the
                // view's current scale rather than racing the old one.
                mAnimator?.cancel()
                mAnimator = if (pressed) {
                    view.animate().scaleX(mPressedScale).scaleY(mPressedScale).setDuration(mAnimatorDuration)
                } else {
                    view.animate().scaleX(mNormalScale).scaleY(mNormalScale).setDuration(mAnimatorDuration)
                }
                mAnimator!!.start()
            }
        }
    }

    fun setChangeScaleWhenPress(changeAlphaWhenPress: Boolean) {
        mChangeScaleWhenPress = changeAlphaWhenPress
    }

    fun setChangeColorWhenPress(changeColorWhenPress: Boolean) {
        mChangeColorWhenPress = changeColorWhenPress
    }
}
