/*
 * Binds the home-page section whose key is "resultSpeech" as a titled block holding a vertical
 * list of micro-lessons. Each bind sets the header, wires the "more" link to the course filter
 * screen, and attaches a new inner CommonAdapter built over the section's datas list. The inner
 * adapter fills one row per PlayMicroLessonBean and picks between a free, purchased, VIP or priced
 * label. A row tap looks up the same datas list by position and starts playback with the
 * activity's micro-course playlist id.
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
import com.velmenex.velmenexQ.base.AppUtil
import com.velmenex.velmenexQ.base.extension.addNomalItemDecoration
import com.velmenex.velmenexQ.base.extension.getColorSpannableString
import com.velmenex.velmenexQ.business.course.MCourseFilterFragment
import com.velmenex.velmenexQ.business.main.bean.HomeBean
import com.velmenex.velmenexQ.business.play.bean.PlayMicroLessonBean
import com.velmenex.velmenexQ.business.vip.VipManager

/** Item子项Delegate_MicroLesson */
class MicroLessonItemViewDelegate(val activity: MainActivity) :
    ItemViewDelegate<HomeBean> {

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_home_child_layout
    }

    /**
     * Only home entries keyed "resultSpeech" use this delegate; a null item fails the comparison
     * and returns false.
     */
    override fun isForViewType(item: HomeBean?, position: Int): Boolean {
        return "resultSpeech" == item?.key
    }

    override fun convert(holder: ViewHolder?, item: HomeBean, position: Int) {
        // A null holder leaves the row unbound.
        holder ?: return
        holder.setText(R.id.qtv_group_title, R.string.micro_lessons)
        holder.setVisible(R.id.qtv_child_title, false)
        holder.setVisible(R.id.qtv_more, true)
        // The header's "more" link is shown for this section and pushes a new
        // MCourseFilterFragment through the hosting MainActivity.
        holder.setOnClickListener(R.id.qtv_more, object : View.OnClickListener {
            override fun onClick(v: View?) {
                activity.start(MCourseFilterFragment())
            }
        })
        val recyclerView = holder.getView<RecyclerView>(R.id.rey_item_child)
        val context = recyclerView.context
        // The layout manager and item decoration are set up only on the first bind of this
        // RecyclerView. Later binds find the adapter left by the previous bind and skip this
        // block.
        if (recyclerView.adapter == null) {
            recyclerView.layoutManager = LinearLayoutManager(context)
            recyclerView.addNomalItemDecoration()
        }
        // A fresh adapter is built on every bind over item.datas, so the list always reflects the
        // current section. Entries that are not PlayMicroLessonBean reach convert but set nothing.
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
                        // speech_time is converted to Int seconds before AppUtil formats it for
                        // the "时长:" duration label.
                        holder.setText(
                            R.id.qtv_child_title_right,
                            "时长:" + AppUtil.secToTimeStr(data.speech_time.toInt())
                        )
                        val qtvPrice = holder.getView<TextView>(R.id.qtv_price)
                        val qtvFree = holder.getView<TextView>(R.id.vip_free)
                        // When unlock equals 0 the lesson counts as free, and both the price and
                        // the VIP-free label are hidden.
                        if (data.unlock.equals(0)) {
                            qtvPrice.setVisible(false)
                            qtvFree.setVisible(false)
                        } else {
                            // The price view is made visible again here because a recycled row may
                            // have hidden it on an earlier bind.
                            qtvPrice.setVisible(true)
                            if(data.buyStatus!=0){//已购买
                                qtvPrice.text = qtvPrice.resources.getString(R.string.purchased)
                                qtvFree.setVisible(false)
                            }else{//付费
                                // For an unbought paid lesson, exactly one of the two labels
                                // shows. With isVipVisible() true, the VIP-free label appears and
                                // the price is hidden; with false, the price shows as price plus
                                // the wtb string, tinted with k_config_color_c3.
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
                    }
                }
            }
        adapter.setOnItemClickListener(object : SimpleOnItemClickListener() {
            override fun onItemClick(view: View, holder: ViewHolder, position: Int) {
                // The adapter was built on this same list, so the row position picks the tapped
                // lesson.
                val any = item.datas[position]
                if (any is PlayMicroLessonBean) {
                    // The whole list is passed with the tapped lesson, together with
                    // activity.playlistId_mcourse, so playback opens inside the micro-course
                    // playlist.
                    AppUtil.startMicroLesson(activity, activity.playlistId_mcourse, item.datas, any)
                }
            }
        })
        recyclerView.adapter = adapter
    }
}
