/*
 * Binds the home-feed row whose key is "resultCurriculum" into a titled section holding a nested
 * vertical list of lessons. MainActivity is held so that click handlers can push fragments onto it
 * with start. A bind sets the header texts, wires the subtitle and "more" clicks, and prepares the
 * inner RecyclerView's layout manager once. It then builds a fresh CommonAdapter over item.datas.
 * Tapping a lesson hands the LessonsBean to AppUtil.startLesson.
 */
package com.velmenex.velmenexQ.business.main.adapter.delegate

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.free.hookup.dating.apps.wild.constant.AppConstant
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
import com.velmenex.velmenexQ.business.course.CourseListFragment
import com.velmenex.velmenexQ.business.main.bean.HomeBean
import com.velmenex.velmenexQ.business.play.PlayWebFragment
import com.velmenex.velmenexQ.business.vip.VipManager

class TopTrainingItemViewDelegate(val activity: MainActivity) : ItemViewDelegate<HomeBean> {
    override fun getItemViewLayoutId() = R.layout.item_home_child_layout

    /**
     * Only rows whose key equals "resultCurriculum" match; a null item yields a null key through
     * the safe call, so the comparison is false.
     */
    override fun isForViewType(item: HomeBean?, position: Int) = "resultCurriculum" == item?.key

    override fun convert(holder: ViewHolder?, item: HomeBean, position: Int) {
        holder?.apply {
            setText(R.id.qtv_title, R.string.top_training_classes)
            val tvComment = getView<TextView>(R.id.qtv_child_title)
            tvComment.setText(R.string.assistant_attorney)
            // The subtitle starts hidden, but its listener is still attached, so making it visible
            // elsewhere would open item.url as a custom-URL web page.
            tvComment.setVisible(false)
            tvComment.setOnClickListener {
                activity.start(PlayWebFragment.newInstance(item.url, AppConstant.WEB_TYPE_CUSTOM_URL))
            }
            val tvMore = getView<View>(R.id.qtv_more)
            tvMore.setVisible(true)
            tvMore.setOnClickListener {
                // The constant 2 is passed to CourseListFragment unchanged as its list selector.
                activity.start(CourseListFragment.newInstance(2))
            }

            val rlComment = getView<RecyclerView>(R.id.rl_list)
            val context = rlComment.context
            // On the first bind the adapter is still null, so the layout manager and decoration
            // are set once. A recycled row already has an adapter from its last bind at the end of
            // convert, so it skips this and gains no duplicate decoration.
            if (rlComment.adapter == null) {
                rlComment.layoutManager = LinearLayoutManager(context)
                rlComment.addNomalItemDecoration()
            }

            // A new adapter is built on every bind and reads item.datas directly. The inner list
            // therefore shows the current HomeBean, and entries that are not LessonsBean are left
            // unbound.
            val commentAdapter = object : CommonAdapter<Any>(context, R.layout.item_course_list, item.datas) {
                override fun convert(holder: ViewHolder, data: Any, position: Int) {
                    when (data) {
                        is LessonsBean -> {
                            holder.getView<SimpleDraweeView>(R.id.sdv_icon).setImageUriAndDefImage(data.illustration, R.drawable.iv_default_img)
                            holder.setText(R.id.qtv_comment_nums, data.hits)
                            holder.setText(R.id.qtv_title, data.title)
                            holder.setText(R.id.qtv_content, data.team_name)
                            holder.setText(R.id.qtv_time, data.create_time)

                            val tvPrice = holder.getView<TextView>(R.id.qtv_price)
                            val qtvVipFree = holder.getView<TextView>(R.id.vip_free)

                            tvPrice.setVisible(true)
                            // With isSubscribe = 1, the price shows the purchased string and the
                            // VIP-free badge is hidden. With 0, the badge and price follow
                            // VipManager.isVipVisible(): true shows only the badge, and false
                            // shows only the price.
                            if (data.isSubscribe != 0) {
                                tvPrice.text = tvPrice.resources.getString(R.string.purchased)
                                qtvVipFree.setVisible(false)
                            } else {
                                qtvVipFree.setVisible(VipManager.isVipVisible())
                                // The price text is the price followed by the wtb string, with the
                                // price portion and the themed c3 color handed to
                                // getColorSpannableString.
                                tvPrice.setVisible(!VipManager.isVipVisible())
                                tvPrice.text = ("${data.price}${tvPrice.resources.getString(R.string.wtb)}").getColorSpannableString(data.price,
                                        QMUIResHelper.getAttrColor(tvPrice.context, com.velmenex.velmenexQ.R.attr.k_config_color_c3), true)
                            }
                        }
                    }

                }
            }.apply {
                setOnItemClickListener(object : SimpleOnItemClickListener() {
                    override fun onItemClick(view: View, holder: ViewHolder, position: Int) {
                        // The position indexes the same item.datas list the adapter was built on,
                        // so the tapped row and the looked-up entry match; a non-lesson entry does
                        // nothing.
                        item.datas[position].apply {
                            when (this) {
                                is LessonsBean -> {// 课程详情
                                    AppUtil.startLesson(activity, this)
                                }
                            }
                        }
                    }
                })
            }
            // The adapter is assigned last, so the listener is already set before any row can be
            // clicked.
            rlComment.adapter = commentAdapter
        }
    }
}
