/*
 * Builds the law-firm detail list adapter over one mixed List<Any> by registering the title
 * delegate and the course delegate, which claim disjoint item types.
 */
package com.velmenex.velmenexQ.business.lawfirm.adapter

import com.quavimex.android.ui.widget.adapter.MultiItemTypeAdapter
import com.velmenex.velmenexQ.business.lawfirm.LawFirmDetailFragment

class LawFirmDetailAdapter(fragment: LawFirmDetailFragment, data: List<Any>) :
    MultiItemTypeAdapter<Any>(fragment.context, data) {
    init {
        addItemViewDelegate(LFTitleViewDelegate(fragment))
        addItemViewDelegate(LFCourseViewDelegate(fragment))
    }
}
