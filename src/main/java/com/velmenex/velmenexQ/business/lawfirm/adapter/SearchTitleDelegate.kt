/*
 * Renders a search-result section header from a SearchTitleBean, choosing the heading by type.
 * When hasMore is set, its "more" button asks the parent SearchFragment to jump to item.position.
 */
package com.velmenex.velmenexQ.business.lawfirm.adapter

import com.quavimex.android.ui.widget.adapter.base.ItemViewDelegate
import com.quavimex.android.ui.widget.adapter.base.ViewHolder
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.velmenex.velmenexQ.R
import com.velmenex.velmenexQ.business.search.SearchFragment
import com.velmenex.velmenexQ.business.search.SearchResultFragment
import com.velmenex.velmenexQ.business.search.bean.SearchTitleBean

class SearchTitleDelegate(private val fragment: SearchResultFragment) :
    ItemViewDelegate<Any> {

    override fun isForViewType(item: Any?, position: Int): Boolean {
        return item is SearchTitleBean
    }

    override fun convert(holder: ViewHolder?, item: Any, position: Int) {
        if (holder == null || item !is SearchTitleBean) return
        // Type 1 gives the micro-lesson heading, 3 the training-class heading, and any other
        // value, 2 included, the series heading. This numbering differs from LFTitleViewDelegate,
        // where 2 means training.
        val title = when (item.type) {
            1 -> fragment.getString(R.string.micro_lessons)
            3 -> fragment.getString(R.string.training_classes)
            else -> fragment.getString(R.string.series_lessons)
        }
        holder.setText(R.id.tv_title, title)
        holder.setVisible(R.id.qtv_more, item.hasMore)
        // The cast needs this result fragment to sit directly inside a SearchFragment; any other
        // or a null parent makes the click throw. The listener is replaced on each bind, so it
        // always uses the current bean's position.
        holder.getView<QMUIAlphaTextView>(R.id.qtv_more).setOnClickListener {
            ((fragment.parentFragment)as SearchFragment).goToPosition(
                item.position
            )
        }
    }


    override fun getItemViewLayoutId(): Int = R.layout.item_lawfirm_detail_title
}
