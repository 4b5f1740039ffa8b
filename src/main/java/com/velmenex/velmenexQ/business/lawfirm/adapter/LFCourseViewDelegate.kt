/*
 * Binds one row of the law-firm detail list for either of two lesson types, PlayMicroLessonBean or
 * LessonsBean, into the shared item_course_list layout. The adapter asks isForViewType whether
 * this delegate claims an item, then convert fills the image, hit count, title, label and date
 * line, and last settles the price area. That area depends on the item's unlock and purchase flags
 * plus VipManager.isVipVisible(). Every branch sets the visibility of both the price and VIP-free
 * views, so a recycled row keeps nothing from the item it showed before.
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
import com.velmenex.velmenexQ.business.lawfirm.LawFirmDetailFragment
import com.velmenex.velmenexQ.business.play.bean.PlayMicroLessonBean
import com.velmenex.velmenexQ.business.vip.VipManager
import android.widget.TextView

class LFCourseViewDelegate(private val fragment: LawFirmDetailFragment) :
    ItemViewDelegate<Any> {

    /**
     * Claims both lesson bean types; title rows in the same adapter go to LFTitleViewDelegate
     * instead.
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
            // The label joins operator and person_title with two spaces, so "A" and "B" give "A
            // B".
            holder.setText(R.id.tv_course_label, item.operator + "  " + item.person_title)
            // speech_time is converted with toInt() and handed to AppUtil.secToTimeStr as a count
            // of seconds.
            holder.setText(
                R.id.tv_add_date,
                "时长:" + AppUtil.secToTimeStr(item.speech_time.toInt())
            )

            val tvPrice = holder.getView<TextView>(R.id.tv_price)
            val vipFreeTextView = holder.getView<TextView>(R.id.vip_free)

            // With unlock at 0 both price views are hidden, so neither purchase status nor VIP
            // state is shown for the row.
            if (item.unlock == 0) {//不可解锁
                tvPrice.setVisible(false)
                vipFreeTextView.setVisible(false)
            } else {
                tvPrice.setVisible(true)
                // A non-zero buyStatus counts as bought: the price view shows the purchased string
                // in place of a price, and the VIP-free view is hidden.
                if (item.buyStatus != 0) {
                    tvPrice.setText(R.string.purchased)
                    vipFreeTextView.setVisible(false)
                } else {
                    // For an unbought item exactly one of the two views shows: the VIP-free view
                    // when isVipVisible() is true, the price otherwise. The price text below is
                    // still set while hidden.
                    vipFreeTextView.setVisible(VipManager.isVipVisible())
                    tvPrice.setVisible(!VipManager.isVipVisible())
                    // The text is the numeric price followed by the wtb string, so a price of 30
                    // gives "30" plus that suffix; the full text, the bare price and the
                    // k_config_color_c3 theme color all go to getColorSpannableString.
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

            // LessonsBean has no unlock check, so the price view is always made visible first and
            // the subscription check below may hide it again.
            tvPrice.setVisible(true)
            // A non-zero isSubscribe plays the part that buyStatus plays for micro lessons.
            if (item.isSubscribe != 0) {
                vipFreeTextView.setVisible(false)
                tvPrice.setText(R.string.purchased)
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
     * Both lesson types share this one layout, so every view id used in convert must exist in it.
     */
    override fun getItemViewLayoutId(): Int {
        return R.layout.item_course_list
    }


}
