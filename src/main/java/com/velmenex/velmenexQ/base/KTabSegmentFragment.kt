/*
 * Base for pages built around a view pager with a tab strip, where subclasses supply the adapter.
 * The pager and the tab segment are found lazily by id, so either may be missing from a subclass
 * layout, and its setup is then skipped.
 */
package com.velmenex.velmenexQ.base

import android.os.Bundle
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import com.qmuiteam.qmui.widget.QMUITabSegment
import com.quavimex.android.ui.widget.viewpager.NoScrollViewPager
import com.velmenex.velmenexQ.R
import com.velmenex.velmenexQ.base.kotterknife.bindOptionalView

/**
 * A page of tabs: the layout's viewpager gets setupWithAdapter()'s pages and the tabSegment
 * follows it. Swiping between pages is off unless noScroll() says otherwise.
 */
abstract class KTabSegmentFragment : KFragment() {
    /**
     * The JVM getter is renamed so it does not clash with the explicit getViewpager() below.
     */
    @get:JvmName("viewpagerOrNull")
    val viewpager by bindOptionalView<ViewPager>(R.id.viewpager)
    val tabSegment by bindOptionalView<QMUITabSegment>(R.id.tabSegment)

    abstract fun setupWithAdapter(): PagerAdapter

    open fun noScroll(): Boolean = true

    /**
     * Has the same signature as IBottomPlayBarFragment's scrollView, so a subclass that also
     * implements that interface gets the pager padded.
     */
    open fun scrollView(): View? = viewpager

    fun getViewpager(): ViewPager? = viewpager

    override fun getLayoutId(): Int = R.layout.fragment_tab_segment

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Pages are set up before init runs (in super), so init can already use them.
        viewpager?.let {
            (it as? NoScrollViewPager)?.setNoScroll(noScroll())
            it.adapter = setupWithAdapter()
            // every page stays created, so a page can fill another (search's "all" page shows the others' results)
            it.offscreenPageLimit = it.adapter!!.count
            tabSegment?.setupWithViewPager(it)
        }
        super.onViewCreated(view, savedInstanceState)
    }
}
