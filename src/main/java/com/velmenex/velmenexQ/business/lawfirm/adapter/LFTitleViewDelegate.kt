/*
 * Renders a section header of the law-firm detail list from a LawFirmTitleBean: its type picks the
 * heading string, and hasMore shows a "more" button that opens CourseListFragment for that
 * section.
 */
package com.velmenex.velmenexQ.business.lawfirm.adapter

import com.quavimex.android.ui.widget.adapter.base.ItemViewDelegate
import com.quavimex.android.ui.widget.adapter.base.ViewHolder
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.velmenex.velmenexQ.R
import com.velmenex.velmenexQ.business.course.CourseListFragment
import com.velmenex.velmenexQ.business.lawfirm.LawFirmDetailFragment
import com.velmenex.velmenexQ.business.lawfirm.bean.LawFirmTitleBean

class LFTitleViewDelegate(private val fragment: LawFirmDetailFragment) :
    ItemViewDelegate<Any> {

    override fun isForViewType(item: Any?, position: Int): Boolean {
        return item is LawFirmTitleBean
    }

    override fun convert(holder: ViewHolder?, item: Any, position: Int) {
        if (holder == null || item !is LawFirmTitleBean) return
        // Type 1 maps to the micro-lesson heading, 2 to the training heading, and any other value,
        // 0 included, to the series heading.
        val title = when (item.type) {
            1 -> fragment.getString(R.string.reco_micro_lessons)
            2 -> fragment.getString(R.string.reco_train_lessons)
            else -> fragment.getString(R.string.reco_ser_lessons)
        }
        holder.setText(R.id.tv_title, title)
        holder.setVisible(R.id.qtv_more, item.hasMore)
        // The listener is replaced on every bind, so a recycled row opens the list for its current
        // bean; it is attached even while the button is hidden.
        holder.getView<QMUIAlphaTextView>(R.id.qtv_more).setOnClickListener {
            fragment.start(CourseListFragment.newInstance(item))
        }
    }


    override fun getItemViewLayoutId(): Int = R.layout.item_lawfirm_detail_title
}
