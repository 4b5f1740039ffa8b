/*
 * Shows the user's collections as a tab pager over two CollectionItemFragment pages, created with
 * the arguments 1 and 2.
 */
package com.velmenex.velmenexQ.business.account

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.PagerAdapter
import android.view.View
import com.velmenex.velmenexQ.R
import com.velmenex.velmenexQ.base.FragmentViewPagerAdapter
import com.velmenex.velmenexQ.base.IBottomPlayBarFragment
import com.velmenex.velmenexQ.base.KTabSegmentFragment
import kotlin.collections.arrayListOf

class MyCollectionFragment : KTabSegmentFragment(), IBottomPlayBarFragment {

    override fun scrollView(): View? = getViewpager()

    override fun init(savedInstanceState: Bundle?) {
        initTopbar(R.string.my_collection, false)
    }

    override fun setupWithAdapter(): PagerAdapter {
        //我的收集->课程
        val fragments = arrayListOf<Fragment>(CollectionItemFragment.newInstance(1), CollectionItemFragment.newInstance(2))
        // Tab titles are read from the collection_title array by position, so its order must match
        // the fragment list.
        return FragmentViewPagerAdapter(childFragmentManager, fragments, resources.getStringArray(R.array.collection_title))
    }
}
