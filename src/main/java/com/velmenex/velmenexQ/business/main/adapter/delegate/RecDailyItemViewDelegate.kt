/*
 * Binds the home-page "recommendCourse" section as a daily-recommendation block whose inner list
 * mixes micro-lessons (PlayMicroLessonBean) and courses (LessonsBean). Unlike the micro-lesson
 * section, its header has no "more" link. Each bind builds a new CommonAdapter over item.datas.
 * The adapter branches on each element's type to choose the image, subtitle, right-hand text and
 * price label. Row taps use the same type test to pick a launcher: AppUtil.startMicroLesson with a
 * null playlist id, or AppUtil.startLesson.
 */
package com.velmenex.velmenexQ.business.main.adapter.delegate

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.quavimex.android.extension.setImageUriAndDefImage
import com.quavimex.android.extension.setVisible
import com.quavimex.android.ui.widget.adapter.CommonAdapter
import com.quavimex.android.ui.widget.adapter.base.ItemViewDelegate
import com.quavimex.android.ui.widget.adapter.base.ViewHolder
import com.quavimex.android.ui.widget.adapter.listener.SimpleOnItemClickListener
import com.qmuiteam.qmui.util.QMUIResHelper
import com.velmenex.velmenexQ.R
import com.velmenex.velmenexQ.activitys.MainActivity
import com.velmenex.velmenexQ.api.bean.LessonsBean
import com.velmenex.velmenexQ.base.AppUtil
import com.velmenex.velmenexQ.base.extension.addNomalItemDecoration
import com.velmenex.velmenexQ.base.extension.getColorSpannableString
import com.velmenex.velmenexQ.business.main.bean.HomeBean
import com.velmenex.velmenexQ.business.play.bean.PlayMicroLessonBean
import com.velmenex.velmenexQ.business.vip.VipManager

/** Item子项Delegate_RecDaily */
class RecDailyItemViewDelegate(val activity: MainActivity) :
    ItemViewDelegate<HomeBean> {

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_home_child_layout
    }

    override fun isForViewType(item: HomeBean?, position: Int): Boolean {
        // Only entries keyed "recommendCourse" are claimed; a null item compares false.
        return "recommendCourse" == item?.key
    }

    override fun convert(holder: ViewHolder?, item: HomeBean, position: Int) {
        holder ?: return
        holder.setText(R.id.qtv_group_title, R.string.daily_recommendation)
        holder.setVisible(R.id.qtv_child_title, false)
        // The "more" link is hidden explicitly, so a recycled header from another section cannot
        // keep showing it.
        holder.setVisible(R.id.qtv_more, false)
        val recyclerView = holder.getView<RecyclerView>(R.id.rey_item_child)
        val context = recyclerView.context
        // The first bind installs the layout manager and decoration. Later binds already see an
        // adapter and only swap it.
        if (recyclerView.adapter == null) {
            recyclerView.layoutManager = LinearLayoutManager(context)
            recyclerView.addNomalItemDecoration()
        }
        // The adapter is recreated on each bind around item.datas. Elements of neither handled
        // type fall through both branches and leave the row's views as they were.
        val adapter =
            object : CommonAdapter<Any>(context, R.layout.item_course_list, item.datas) {
                override fun convert(holder: ViewHolder, data: Any, position: Int) {
                    if (data is PlayMicroLessonBean) {
                        holder.getView<SimpleDraweeView>(R.id.sdv_icon)
                            .setImageUriAndDefImage(
                                data.speech_img,
                                R.drawable.iv_default_img
                            )
                        holder.setText(R.id.tv_item_course_list_content, data.hits)
                        holder.setText(R.id.qtv_group_title, data.title)
                        holder.setText(R.id.qtv_child_title, data.operator + "  " + data.person_title)
                        holder.setText(
                            R.id.qtv_child_title_right,
                            "时长:" + AppUtil.secToTimeStr(data.speech_time.toInt())
                        )

                        val qtvPrice = holder.getView<TextView>(R.id.qtv_price)
                        val qtvFree = holder.getView<TextView>(R.id.vip_free)
                        // For micro-lessons, unlock equal to 0 hides both labels. Otherwise the
                        // price view is re-shown, then buyStatus decides between "purchased" and
                        // the VIP/price pair.
                        if (data.unlock.equals(0)) {
                            qtvPrice.setVisible(false)
                            qtvFree.setVisible(false)
                        } else {
                            qtvPrice.setVisible(true)
                            if(data.buyStatus!=0){//已购买
                                qtvPrice.text = qtvPrice.resources.getString(R.string.purchased)
                                qtvFree.setVisible(false)
                            }else{//付费
                                // Both labels read isVipVisible(), so they are always opposite.
                                // For example, a VIP-visible user sees the free label and no
                                // price.
                                qtvFree.setVisible(VipManager.isVipVisible())
                                qtvPrice.setVisible(!VipManager.isVipVisible())
                                val priceStr = data.price + qtvPrice.resources.getString(R.string.wtb)
                                qtvPrice.text = getColorSpannableString(
                                    priceStr, data.price,
                                    QMUIResHelper.getAttrColor(
                                        qtvPrice.context,
                                        R.attr.k_config_color_c3
                                    ), true
                                )
                            }

                        }
                    } else if (data is LessonsBean) {
                        // Courses use illustration for the image, team_name as the subtitle, and
                        // create_time in place of the micro-lesson duration.
                        holder.getView<SimpleDraweeView>(R.id.sdv_icon)
                            .setImageUriAndDefImage(
                                data.illustration,
                                R.drawable.iv_default_img
                            )
                        holder.setText(R.id.tv_item_course_list_content, data.hits)
                        holder.setText(R.id.qtv_group_title, data.title)
                        holder.setText(R.id.qtv_child_title, data.team_name)
                        holder.setText(R.id.qtv_child_title_right, data.create_time)

                        val qtvPrice = holder.getView<TextView>(R.id.qtv_price)
                        val qtvFree = holder.getView<TextView>(R.id.vip_free)
                        // Made visible first so the subscribed branch, which never touches price
                        // visibility, still shows "purchased" on a recycled row.
                        qtvPrice.setVisible(true)
                        // isSubscribe 0 means not subscribed, giving the VIP-free label or the
                        // tinted price plus wtb. Any other value counts as subscribed and shows
                        // "purchased" with no VIP label.
                        if (data.isSubscribe == 0) {//是否订阅（0：否，1：是
                            qtvFree.setVisible(VipManager.isVipVisible())
                            qtvPrice.setVisible(!VipManager.isVipVisible())
                            val priceStr = data.price + qtvPrice.resources.getString(R.string.wtb)
                            qtvPrice.text = getColorSpannableString(
                                priceStr, data.price,
                                QMUIResHelper.getAttrColor(
                                    qtvPrice.context,
                                    R.attr.k_config_color_c3
                                ), true
                            )
                        } else {
                            qtvFree.setVisible(false)
                            qtvPrice.text = qtvPrice.resources.getString(R.string.purchased)
                        }
                    }
                }
            }
        adapter.setOnItemClickListener(object : SimpleOnItemClickListener() {
            override fun onItemClick(view: View, holder: ViewHolder, position: Int) {
                // The position indexes the same list the adapter displays, so the element read
                // here is the tapped row.
                val any = item.datas[position]
                if (any is PlayMicroLessonBean) {
                    // A micro-lesson gets a null playlist id here, while the full mixed list is
                    // still passed along with it.
                    AppUtil.startMicroLesson(activity, null, item.datas, any)
                } else if (any is LessonsBean) {
                    // A course opens through AppUtil.startLesson with just that course; the rest
                    // of the list is not passed.
                    AppUtil.startLesson(activity, any)
                }
            }
        })
        // Setting the new adapter replaces the one from the previous bind.
        recyclerView.adapter = adapter
    }
}
