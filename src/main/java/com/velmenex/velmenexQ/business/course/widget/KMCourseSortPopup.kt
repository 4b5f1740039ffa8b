/*
 * Shows a popup list of three sort options, turns the tapped row into a request value, passes it
 * to the listener and then closes. The list, the adapter and the click handling are all built in
 * the constructor and set as the popup's content. The caller only supplies the listener and shows
 * the popup.
 */
package com.velmenex.velmenexQ.business.course.widget

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.quavimex.android.ui.widget.adapter.CommonAdapter
import com.quavimex.android.ui.widget.adapter.base.ViewHolder
import com.quavimex.android.ui.widget.adapter.listener.SimpleOnItemClickListener
import com.quavimex.android.ui.widget.recycler.KMaxHeightRecyletView
import com.qmuiteam.qmui.widget.popup.QMUIPopup
import com.velmenex.velmenexQ.R

class KMCourseSortPopup(context: Context, private val listener: MCourseSortListener) : QMUIPopup(context, 1) {

    init {
        val view = KMaxHeightRecyletView(mContext).apply {
            overScrollMode = 2
            layoutManager = LinearLayoutManager(mContext)
            // Each entry maps "title" to a String and "icon" to an Int drawable id. Their order
            // matters, because positionToRequestValue converts the click position by index.
            val list = arrayListOf<Map<String, Any>>(
                    mapOf("title" to "热度", "icon" to R.drawable.hot),
                    mapOf("title" to "最新", "icon" to R.drawable.news),
                    mapOf("title" to "推荐", "icon" to R.drawable.recommend1)
            )
            adapter = object : CommonAdapter<Map<String, Any>>(mContext, R.layout.item_m_course_sort_popup, list) {
                override fun convert(holder: ViewHolder, data: Map<String, Any>, position: Int) {
                    holder.setText(R.id.tv_name, data["title"].toString())
                    // The icon is typed as Any, so it goes through toString and toInt to get back
                    // to the resource Int. This works only because every "icon" value here is an
                    // Int.
                    holder.setImageResource(R.id.iv_icon, data["icon"].toString().toInt())
                }
            }.apply {
                setOnItemClickListener(object : SimpleOnItemClickListener() {
                    override fun onItemClick(view: View, holder: ViewHolder, position: Int) {
                        // The listener receives the value before the popup dismisses itself.
                        listener.sort(positionToRequestValue(position))
                        dismiss()
                    }

                })
            }
        }
        setContentView(view)
    }

    /**
     * 1 热度，0 最新，=2 推荐
     */
    fun positionToRequestValue(position: Int): Int {
        // The first row sends 1, the second sends 0, and any other position (here the third row)
        // sends 2. For example, tapping the second row sends 0.
        return when (position) {
            0 -> 1
            1 -> 0
            else -> 2
        }
    }

    /**
     * Receives only the converted request value, never the raw list position.
     */
    interface MCourseSortListener {
        fun sort(type: Int)
    }
}
