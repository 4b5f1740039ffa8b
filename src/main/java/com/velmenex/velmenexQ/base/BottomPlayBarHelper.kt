/*
 * A page fragment keeps one helper and forwards onViewCreated and onSupportVisible to it. The
 * helper decides whether MainActivity's bar is shown and pads the page's scrolling view by the
 * bar's height. When the page is not hosted by MainActivity, mainActivity is null and every step
 * is skipped.
 */
package com.velmenex.velmenexQ.base

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.velmenex.velmenexQ.R
import com.velmenex.velmenexQ.activitys.MainActivity
import com.velmenex.velmenexQ.base.player.PlayListManager

/**
 * The bottom play bar as seen from one page: pages that are IBottomPlayBarFragment show the bar
 * (when playing) and leave room for it under their scrolling view; other pages hide it. Only in
 * MainActivity, which holds the bar.
 */
class BottomPlayBarHelper(private val fragment: KFragment) {

    val mainActivity: MainActivity?
        get() = fragment.activity as? MainActivity

    fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (fragment !is IBottomPlayBarFragment) return
        val bar = mainActivity?.findViewById<View>(R.id.layout_playbottombar) ?: return
        // Posted so the bar has been measured.
        view.post {
            (fragment.scrollView() as? ViewGroup)?.apply {
                clipToPadding = false
                // The bar's height is added to the existing bottom padding, and with clipToPadding
                // off the rows scroll through that space. The last row can then rise above the
                // bar: for example, padding 16 with a bar of 56 gives 72.
                setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom + bar.height)
            }
        }
    }

    /** Shows the bar while audio is playing and the user has not closed it; on home pages above the tab bar. */
    fun showBottomPalyBarByPalying(home: Boolean) {
        mainActivity?.run {
            if (PlayListManager.instance.isShowPlayBottomBar()) toggleBottomPlayBar(true, true, home)
            else toggleBottomPlayBar(false, true)
        }
    }

    fun onSupportVisible() {
        // Pages without the bar always hide it; pages with the bar pass home = false.
        if (fragment is IBottomPlayBarFragment) showBottomPalyBarByPalying(false)
        else mainActivity?.toggleBottomPlayBar(false, true)
    }
}
