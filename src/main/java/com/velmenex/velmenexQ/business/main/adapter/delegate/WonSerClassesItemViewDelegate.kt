/*
 * Binds the home-feed row keyed "resultSeriesCourse" as a section headed by the series-lessons
 * title, holding a nested vertical lesson list. Each bind fills the header, hides the subtitle
 * while keeping its web-page click, and sends "more" to CourseListFragment with selector 3. The
 * inner RecyclerView gets its layout manager and decoration only on its first bind, then receives
 * a freshly built adapter over item.datas. Lesson taps go through AppUtil.startLesson with the
 * held MainActivity.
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

class WonSerClassesItemViewDelegate(val activity: MainActivity) : ItemViewDelegate<HomeBean> {
    override fun getItemViewLayoutId() = R.layout.item_home_child_layout

    /**
     * Only rows whose key equals "resultSeriesCourse" match; a null item gives a null key through
     * the safe call, so it never matches.
     */
    override fun isForViewType(item: HomeBean?, position: Int) = "resultSeriesCourse" == item?.key

    override fun convert(holder: ViewHolder?, item: HomeBean, position: Int) {
        holder?.apply {
            setText(R.id.qtv_title, R.string.wonderful_series_lessons)
            val tvComment = getView<TextView>(R.id.qtv_child_title)
            tvComment.setText(R.string.what_is_series_lessons)
            tvComment.setVisible(false)
            tvComment.setOnClickListener {
                // item.url is captured from this bind, so after the row is recycled the listener
                // opens the newly bound row's URL.
                activity.start(PlayWebFragment.newInstance(item.url, AppConstant.WEB_TYPE_CUSTOM_URL))
            }
            val tvMore = getView<View>(R.id.qtv_more)
            tvMore.setVisible(true)
            tvMore.setOnClickListener {
                activity.start(CourseListFragment.newInstance(3))
            }

            val rlComment = getView<RecyclerView>(R.id.rl_list)
            val context = rlComment.context
            // The adapter stays null until the assignment at the end of convert. Recycled rows
            // therefore skip this block, which keeps item decorations from stacking on repeated
            // binds.
            if (rlComment.adapter == null) {
                rlComment.layoutManager = LinearLayoutManager(context)
                rlComment.addNomalItemDecoration()
            }

            // A new adapter is built per bind over item.datas, replacing whatever the recycled row
            // held; items other than LessonsBean are not bound.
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

                            // The price is made visible before branching, so a recycled row hidden
                            // by the VIP branch is reset.
                            tvPrice.setVisible(true)
                            // With a nonzero isSubscribe, the purchased text is shown and the
                            // badge hidden. For example, with isSubscribe = 0 and isVipVisible()
                            // true, the badge shows and the price hides.
                            if (data.isSubscribe != 0) {
                                tvPrice.text = tvPrice.resources.getString(R.string.purchased)
                                qtvVipFree.setVisible(false)
                            } else {
                                qtvVipFree.setVisible(VipManager.isVipVisible())
                                tvPrice.setVisible(!VipManager.isVipVisible())
                                // The visible text is price followed by the wtb string, and only
                                // the price substring and the c3 theme color are passed to
                                // getColorSpannableString.
                                tvPrice.text = ("${data.price}${tvPrice.resources.getString(R.string.wtb)}").getColorSpannableString(data.price,
                                        QMUIResHelper.getAttrColor(tvPrice.context, com.velmenex.velmenexQ.R.attr.k_config_color_c3), true)
                            }

                        }
                    }

                }
            }.apply {
                setOnItemClickListener(object : SimpleOnItemClickListener() {
                    override fun onItemClick(view: View, holder: ViewHolder, position: Int) {
                        // The lookup uses the same item.datas list the adapter wraps, so the
                        // clicked position maps to the displayed entry; non-lesson entries are
                        // ignored.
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
            // Assigning after the listener is installed means taps are handled from the first
            // layout of the new adapter.
            rlComment.adapter = commentAdapter
        }
    }
}
