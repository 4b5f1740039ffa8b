/*
 * Shows the purchased-content screen as a tab-segmented pager over four child pages: all
 * purchases, then micro-lesson, series and training lists. Titles come from a string array matched
 * by position. skipPurchasedAll returns to the first tab and refreshes it, and showIndexDot shows
 * or hides a badge on one tab.
 */
package com.velmenex.velmenexQ.business.main.child

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.PagerAdapter
import com.velmenex.velmenexQ.R
import com.velmenex.velmenexQ.base.FragmentViewPagerAdapter
import com.velmenex.velmenexQ.base.KTabSegmentFragment
import com.velmenex.velmenexQ.business.purchased.PurchasedAllFragment
import com.velmenex.velmenexQ.business.purchased.PurchasedItemsFragment
import com.velmenex.velmenexQ.business.search.SearchFragment
import kotlinx.android.synthetic.main.fragment_purchased.*

class PurchasedFragment : KTabSegmentFragment() {
    // This class never reads this field; it starts at 0.
    var reRefreshType = 0//需要重新刷新的列表类型

    // Positions must match the purchased_title array. skipPurchasedAll relies on index 0 being
    // PurchasedAllFragment.
    private var fragments = arrayListOf<Fragment>(
            PurchasedAllFragment(),
            PurchasedItemsFragment.newInstance(PurchasedItemsFragment.PURCHASED_ITEMS_MICRO_LESSON),
            PurchasedItemsFragment.newInstance(PurchasedItemsFragment.PURCHASED_ITEMS_SERIES_LESSON),
            PurchasedItemsFragment.newInstance(PurchasedItemsFragment.PURCHASED_ITEMS_TRAINING_LESSON))
    override fun noScroll(): Boolean = false

    override fun getLayoutId() = R.layout.fragment_purchased


    override fun setupWithAdapter(): PagerAdapter {

        return FragmentViewPagerAdapter(childFragmentManager, fragments, resources.getStringArray(R.array.purchased_title))
    }

    override fun init(savedInstanceState: Bundle?) {
        btn_search.setOnClickListener {
            supportActivity.start(SearchFragment())
        }
    }

    fun skipPurchasedAll() {
        // The viewpager may be null when no view exists, in which case the page is not changed,
        // but the refresh below still runs.
        viewpager?.currentItem = 0
        val frg = fragments[0]

        // The type check lets the refresh happen only if the first page really is
        // PurchasedAllFragment.
        if (frg is PurchasedAllFragment) {
            frg.onRefresh()
        }

    }

    fun showIndexDot(index: Int, show: Boolean) {
        tabSegment?.apply {
            if (show) {
                // This passes a count of 0 for the given tab index; hiding uses the same index.
                this.showSignCountView(_mActivity, index, 0)
            } else {
                this.hideSignCountView(index)
            }
        }

    }


}
