/*
 * Binds course rows in a multi-type list, filling the shared item_course_list layout from either a
 * LessonsBean or a PurchasedAllBean. isForViewType claims every LessonsBean and only those
 * PurchasedAllBean items whose courseType is not 0. MicroLessonItemDelagate claims courseType 0,
 * so between these two delegates each PurchasedAllBean matches exactly one.
 */
package com.free.hookup.dating.apps.wild.business.chat.adapter

import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.quavimex.android.extension.setImageUriAndDefImage
import com.quavimex.android.extension.setVisible
import com.quavimex.android.ui.widget.adapter.base.ItemViewDelegate
import com.quavimex.android.ui.widget.adapter.base.ViewHolder
import com.qmuiteam.qmui.util.QMUIResHelper
import com.velmenex.velmenexQ.R
import com.velmenex.velmenexQ.api.bean.LessonsBean
import com.velmenex.velmenexQ.business.purchased.bean.PurchasedAllBean

class LessonsItemDelagate : ItemViewDelegate<Any> {

    /**
     * Example: a PurchasedAllBean with courseType 2 gives true and one with courseType 0 gives
     * false; any other item type falls through to false.
     */
    override fun isForViewType(item: Any, position: Int): Boolean {
        var type = false
        when (item) {
            is LessonsBean -> return true
            is PurchasedAllBean -> {
                type = !(item.courseType == 0)
            }
        }
        return type
    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_course_list
    }

    override fun convert(holder: ViewHolder, item: Any, position: Int) {
        when (item) {
            is LessonsBean -> {
                holder.getView<SimpleDraweeView>(R.id.sdv_icon)
                        .setImageUriAndDefImage(item.illustration, R.drawable.iv_default_img)
                //浏览量
                holder.setText(R.id.tv_hits, item.hits)//浏览量
                //标题
                holder.setText(R.id.tv_title, item.title)
                //名师
                holder.setText(R.id.tv_categoryname, item.team_name)
                //创建时间
                holder.setText(R.id.tv_add_time, item.create_time)
                var tvTag: TextView = holder.getView(R.id.tv_state)
                // The tag shows only when increasedCourseCount is exactly 1, so a count of 2 hides
                // it; the else branch hides it explicitly so a holder reused from an updated row
                // does not keep the tag.
                if (item.increasedCourseCount == 1) {
                    tvTag.setVisible(true)
                    //更新标签
                    tvTag.setTextColor(QMUIResHelper.getAttrColor(tvTag.context, R.attr.k_config_color_c3))
                    tvTag.text = "更新"
                } else {
                    tvTag.setVisible(false)
                }
            }
            is PurchasedAllBean -> {
                holder.getView<SimpleDraweeView>(R.id.sdv_icon)
                        .setImageUriAndDefImage(item.illustration, R.drawable.iv_default_img)
                //浏览量
                holder.setText(R.id.tv_hits, item.hits)//浏览量
                //标题
                holder.setText(R.id.tv_title, item.title)
                //名师
                holder.setText(R.id.tv_categoryname, item.team_name + "  " + item.team_intro)
                //创建时间
                holder.setText(R.id.tv_add_time, item.create_time)
                var tvTag: TextView = holder.getView(R.id.tv_state)
                if (item.increasedCourseCount == 1) {
                    tvTag.setVisible(true)
                    //更新标签
                    tvTag.setTextColor(QMUIResHelper.getAttrColor(tvTag.context, R.attr.k_config_color_c3))
                    tvTag.text = "更新"
                } else {
                    tvTag.setVisible(false)
                }
            }
        }
    }
}
