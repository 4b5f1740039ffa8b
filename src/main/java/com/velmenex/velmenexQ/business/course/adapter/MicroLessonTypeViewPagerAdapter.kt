/*
 * Pages a list of bean groups through a ViewPager, creating one MCourseTypeController grid per
 * page when the pager asks for it and removing that view when the pager drops it. The page object
 * returned by instantiateItem is the view itself, so isViewFromObject matches by identity.
 */
package com.velmenex.velmenexQ.business.course.adapter

import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup

import com.velmenex.velmenexQ.business.course.view.MCourseTypeController
import com.velmenex.velmenexQ.business.play.bean.MicroLessonTypeBean

import me.yokeyword.fragmentation.SupportFragment

class MicroLessonTypeViewPagerAdapter(
        private val fragment: SupportFragment,
        private val mPages: List<List<MicroLessonTypeBean>>
) : PagerAdapter() {
    override fun getCount() = mPages.size

    override fun instantiateItem(container: ViewGroup, position: Int): View {
        val view = MCourseTypeController(fragment, mPages[position])
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun getItemPosition(obj: Any): Int {
        // POSITION_NONE makes the pager treat every page as changed after notifyDataSetChanged, so
        // it destroys and rebuilds the grids instead of keeping ones built from old data.
        return POSITION_NONE
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view === obj
    }

}
