/*
 * Binds one search-result row for a PlayMicroLessonBean or a LessonsBean into item_course_list,
 * with the same logic as the law-firm course delegate. After the image, hit count, title, label
 * and date line are filled, the price area is chosen from the item's purchase flags and
 * VipManager.isVipVisible(). Every branch sets the visibility of both the price and VIP-free
 * views, so recycled rows show only the current item's state.
 */
package com.velmenex.velmenexQ.business.lawfirm.adapter

import com.facebook.drawee.view.SimpleDraweeView
import com.quavimex.android.extension.setImageUriAndDefImage
import com.quavimex.android.extension.setVisible
import com.quavimex.android.ui.widget.adapter.base.ItemViewDelegate
import com.quavimex.android.ui.widget.adapter.base.ViewHolder
import com.qmuiteam.qmui.util.QMUIResHelper
import com.velmenex.velmenexQ.R
import com.velmenex.velmenexQ.api.bean.LessonsBean
import com.velmenex.velmenexQ.base.AppUtil
import com.velmenex.velmenexQ.base.extension.getColorSpannableString
import com.velmenex.velmenexQ.business.play.bean.PlayMicroLessonBean
import com.velmenex.velmenexQ.business.search.SearchResultFragment
import com.velmenex.velmenexQ.business.vip.VipManager
import android.widget.TextView

class SearchCourseViewDelegate(private val fragment: SearchResultFragment) :
    ItemViewDelegate<Any> {

    /**
     * Claims both lesson bean types, leaving SearchTitleBean rows to SearchTitleDelegate in the
     * same adapter.
     */
    override fun isForViewType(item: Any?, position: Int): Boolean {
        return item is PlayMicroLessonBean || item is LessonsBean
    }

    override fun convert(holder: ViewHolder?, item: Any, position: Int) {
        if (holder == null) return
        holder.setVisible(R.id.separator, true)
        if (item is PlayMicroLessonBean) {
            holder.getView<SimpleDraweeView>(R.id.iv_image).setImageUriAndDefImage(
                item.speech_img,
                R.drawable.iv_default_img
            )

            holder.setText(R.id.tv_read_num, item.hits)
            holder.setText(R.id.tv_title, item.title)
            // The label is operator and person_title joined by two spaces.
            holder.setText(R.id.tv_course_label, item.operator + "  " + item.person_title)
            // speech_time is turned into an Int and formatted by AppUtil.secToTimeStr as seconds.
            holder.setText(
                R.id.tv_add_date,
                "时长:" + AppUtil.secToTimeStr(item.speech_time.toInt())
            )
            val tvPrice = holder.getView<TextView>(R.id.tv_price)
            val vipFreeTextView = holder.getView<TextView>(R.id.vip_free)

            // When unlock is 0 the row shows no price and no VIP-free mark at all.
            if (item.unlock == 0) {//不可解锁
                tvPrice.setVisible(false)
                vipFreeTextView.setVisible(false)
            } else {
                tvPrice.setVisible(true)
                // A non-zero buyStatus means bought: the purchased string replaces the price and
                // the VIP-free mark is hidden.
                if (item.buyStatus != 0) {
                    tvPrice.setText(R.string.purchased)
                    vipFreeTextView.setVisible(false)
                } else {
                    // For an unbought item only one view is shown, VIP-free when isVipVisible() is
                    // true and the price otherwise; the price text is still built while hidden.
                    vipFreeTextView.setVisible(VipManager.isVipVisible())
                    tvPrice.setVisible(!VipManager.isVipVisible())
                    // The text is price plus the wtb suffix, so a price of 12 gives "12" followed
                    // by that string; it is colored through getColorSpannableString with the
                    // k_config_color_c3 theme color.
                    val price = item.price.toString() + tvPrice.resources.getString(R.string.wtb)
                    tvPrice.setText(
                        getColorSpannableString(
                            price, item.price,
                            QMUIResHelper.getAttrColor(tvPrice.context, R.attr.k_config_color_c3),
                            true
                        )
                    )
                }
            }
        } else if (item is LessonsBean) {

            holder.getView<SimpleDraweeView>(R.id.iv_image).setImageUriAndDefImage(
                item.illustration,
                R.drawable.iv_default_img
            )
            holder.setText(R.id.tv_read_num, item.hits)
            holder.setText(R.id.tv_title, item.title)
            holder.setText(R.id.tv_course_label, item.team_name)
            holder.setText(R.id.tv_add_date, item.create_time)

            val tvPrice = holder.getView<TextView>(R.id.tv_price)
            val vipFreeTextView = holder.getView<TextView>(R.id.vip_free)

            // LessonsBean rows have no unlock gate, so the price view starts visible on every bind
            // before the subscription check runs.
            tvPrice.setVisible(true)
            // A non-zero isSubscribe is treated like a purchase and shows the purchased string.
            if (item.isSubscribe != 0) {
                tvPrice.setText(R.string.purchased)
                vipFreeTextView.setVisible(false)
            } else {
                vipFreeTextView.setVisible(VipManager.isVipVisible())
                tvPrice.setVisible(!VipManager.isVipVisible())
                val price = item.price.toString() + tvPrice.resources.getString(R.string.wtb)
                tvPrice.setText(
                    getColorSpannableString(
                        price, item.price,
                        QMUIResHelper.getAttrColor(tvPrice.context, R.attr.k_config_color_c3),
                        true
                    )
                )
            }
        }
    }


    /**
     * Both lesson types render into this single layout.
     */
    override fun getItemViewLayoutId(): Int {
        return R.layout.item_course_list
    }


}
