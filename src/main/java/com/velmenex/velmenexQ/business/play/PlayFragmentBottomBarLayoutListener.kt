/*
 * Runs once the bottom action bar has a real size: it unregisters itself, moves the bar down by
 * its full height, then animates it back to its resting position over 300 ms so it slides in.
 */
package com.velmenex.velmenexQ.business.play

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.AccelerateDecelerateInterpolator
import com.quavimex.android.ui.widget.shadow.ShadowLayout
import com.quavimex.android.utils.AndroidVersionUtil
import com.velmenex.velmenexQ.R

class PlayFragmentBottomBarLayoutListener(
    private val view: View,
    private val playFragment: PlayFragment
) : ViewTreeObserver.OnGlobalLayoutListener {

    @SuppressLint("NewApi")
    override fun onGlobalLayout() {
        // Layout passes that come before measurement report zero sizes; these are ignored, so the
        // listener stays registered until a pass with a real size arrives.
        if (view.measuredWidth > 0 && view.measuredHeight > 0) {
            // removeOnGlobalLayoutListener exists from API 16 on; older versions use
            // removeGlobalOnLayoutListener instead.
            if (AndroidVersionUtil.HAS_SDKVERSION_16) {
                view.viewTreeObserver
                    .removeOnGlobalLayoutListener(this)
            } else {
                view.viewTreeObserver
                    .removeGlobalOnLayoutListener(this)
            }
            val layout = view as ShadowLayout
            layout.translationY = layout.height.toFloat()

            // The animated bar is looked up by id from the fragment's root view rather than taken
            // from view, so it must be the same bar that was just moved down; the fragment's view
            // must not be null here.
            playFragment.view!!.findViewById<ShadowLayout>(R.id.layout_bottom_actionbar).animate()
                .translationY(0F)
                .setInterpolator(AccelerateDecelerateInterpolator()).setDuration(300)
                .start()
        }
    }
}
