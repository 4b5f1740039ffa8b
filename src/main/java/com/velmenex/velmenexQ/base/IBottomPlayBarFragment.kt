/*
 * BottomPlayBarHelper pads scrollView(); a null or non-ViewGroup result gets no padding.
 */
package com.velmenex.velmenexQ.base

import android.view.View

/**
 * A page (not a home tab) that shows the bottom play bar; its scrolling view gets room below so
 * the bar does not cover the end of the content.
 */
interface IBottomPlayBarFragment {
    fun scrollView(): View?
}
