/*
 * Pages through a fixed list of views that already exist, so the same View objects are added to
 * and removed from the ViewPager as the user swipes, instead of being rebuilt.
 */
package com.velmenex.velmenexQ.business.play.adapter

import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup

import com.velmenex.velmenexQ.business.play.PlayFragment

class PlayControllerViewPagerAdapter(private val fragment: PlayFragment, private val mPages: List<View>) : PagerAdapter() {


    override fun getCount(): Int {
        return mPages.size
    }

    // important: 这里需要返回PagerAdapter.POSITION_NONE,
    // 否则notifyDataSetChanged 无效
    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }


    override fun instantiateItem(container: ViewGroup, position: Int): View {
        val view = mPages[position]
        // A View can have only one parent, so destroyItem must have removed it before this
        // position is instantiated again.
        container.addView(mPages[position])
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
