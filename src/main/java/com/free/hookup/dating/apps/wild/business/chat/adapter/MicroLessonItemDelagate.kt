/*
 * Binds micro-lesson rows into the same item_course_list layout used for courses, from either a
 * PlayMicroLessonBean or a PurchasedAllBean whose courseType is 0. For these rows the time slot
 * shows a duration built from speech_time instead of a creation time. It pairs with
 * LessonsItemDelagate, which takes the non-zero courseType purchases.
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
import com.velmenex.velmenexQ.base.AppUtil
import com.velmenex.velmenexQ.business.play.bean.PlayMicroLessonBean
import com.velmenex.velmenexQ.business.purchased.bean.PurchasedAllBean

class MicroLessonItemDelagate : ItemViewDelegate<Any> {

    /**
     * The double negation means the check succeeds only for courseType 0: a purchase with
     * courseType 0 gives true, one with courseType 3 gives false, and any type other than the two
     * beans gives false.
     */
    override fun isForViewType(item: Any, position: Int): Boolean {
        var type = false
        when (item) {
            is PlayMicroLessonBean -> return true
            is PurchasedAllBean -> {
                type = !(item.courseType != 0)
            }
        }
        return type
    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_course_list
    }

    override fun convert(holder: ViewHolder, item: Any, position: Int) {
        when (item) {
            is PlayMicroLessonBean -> {
                holder.getView<SimpleDraweeView>(R.id.sdv_icon)
                        .setImageUriAndDefImage(item.speech_img, R.drawable.iv_default_img)
                //浏览量
                holder.setText(R.id.tv_hits, item.hits)//浏览量
                //标题
                holder.setText(R.id.tv_title, item.title)
                //名师
                holder.setText(R.id.tv_categoryname, item.operator + "  " + item.person_title)
                //时长
                holder.setText(R.id.tv_add_time, "时长:" + AppUtil.secToTimeStr(item.speech_time.toInt()))
                var tvTag: TextView = holder.getView(R.id.tv_state)
                // The tag appears only when increasedCourseCount equals 1; otherwise it is hidden
                // again so a reused holder does not carry it over.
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
                // A purchased micro lesson reads speech_img, operator, person_title and
                // speech_time, not the illustration and team fields read by the lesson delegate,
                // so which fields appear depends on courseType.
                holder.getView<SimpleDraweeView>(R.id.sdv_icon)
                        .setImageUriAndDefImage(item.speech_img, R.drawable.iv_default_img)
                //浏览量
                holder.setText(R.id.tv_hits, item.hits)//浏览量
                //标题
                holder.setText(R.id.tv_title, item.title)
                //名师
                holder.setText(R.id.tv_categoryname, item.operator + "  " + item.person_title)
                //时长
                holder.setText(R.id.tv_add_time, "时长:" + AppUtil.secToTimeStr(item.speech_time.toInt()))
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
