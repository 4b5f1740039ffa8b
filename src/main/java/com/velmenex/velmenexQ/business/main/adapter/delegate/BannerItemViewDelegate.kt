/*
 * Binds the home list entry whose key is "resultBanner" into a paging banner built from the
 * entry's datas, plus a row of shortcut buttons. Every action goes through the MainActivity passed
 * in. The host adapter calls isForViewType to pick this delegate and inflates getItemViewLayoutId.
 * It then calls convert on each bind, which swaps in a fresh inner pager adapter tied to that
 * item.
 */
package com.velmenex.velmenexQ.business.main.adapter.delegate

import android.view.View
import com.facebook.drawee.view.SimpleDraweeView
import com.free.hookup.dating.apps.wild.constant.AppConstant
import com.quavimex.android.extension.setImageUriAndDefImage
import com.quavimex.android.ui.widget.adapter.CommonAdapter
import com.quavimex.android.ui.widget.adapter.base.ItemViewDelegate
import com.quavimex.android.ui.widget.adapter.base.ViewHolder
import com.velmenex.velmenexQ.R
import com.velmenex.velmenexQ.activitys.MainActivity
import com.velmenex.velmenexQ.base.widget.viewpager.WTViewPager
import com.velmenex.velmenexQ.business.course.CourseListFragment
import com.velmenex.velmenexQ.business.course.MCourseFilterFragment
import com.velmenex.velmenexQ.business.lawfirm.LawFirmListFragment
import com.velmenex.velmenexQ.business.main.bean.BannerBean
import com.velmenex.velmenexQ.business.main.bean.HomeBean
import com.velmenex.velmenexQ.business.play.PlayWebFragment
import com.velmenex.velmenexQ.business.vip.VipFragment

/**
 * Banner ItemViewDelegate
 */
class BannerItemViewDelegate(val activity: MainActivity) : ItemViewDelegate<HomeBean> {
    /**
     * Matching is by the entry's key string only, so a null item or any other key is not handled
     * here.
     */
    override fun isForViewType(item: HomeBean?, position: Int): Boolean {
        return "resultBanner" == item?.key
    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_home_banner
    }

    /**
     * A null holder makes the whole bind a no-op.
     */
    override fun convert(holder: ViewHolder?, item: HomeBean, position: Int) {
        if (holder != null) {
            val viewpager: WTViewPager = holder.getView<WTViewPager>(R.id.viewpager)
            // A new inner adapter is built on every bind and replaces the previous one, so the
            // pages always come from this item's datas.
            viewpager.adapter = object : CommonAdapter<Any>(viewpager.context, R.layout.item_banner, item.datas) {
                override fun convert(holder: ViewHolder, data: Any, i: Int) {
                    // The page index i goes through transformToActualPosition, and item.datas is
                    // indexed with the result instead of using the data argument. An element that
                    // is not a BannerBean makes the cast throw.
                    val actualPosition: Int = viewpager.transformToActualPosition(i)
                    val banner: BannerBean = item.datas[actualPosition] as BannerBean
                    val simple = holder.getView<SimpleDraweeView>(R.id.banner)
                    simple?.apply {
                        this.setImageUriAndDefImage(banner.rmd_img, R.drawable.iv_default_banner)
                        this.setOnClickListener(object : View.OnClickListener{
                            override fun onClick(v: View?) {
                                // Types 1 and 4, 5, 6 call the activity with banner.code, and type
                                // 2 opens a web page from banner.url and title. Any other type,
                                // such as 3, does nothing on tap.
                                when(banner.type){
                                    1 -> activity.getMicroLesson(banner.code)
                                    2 -> activity.start(PlayWebFragment.newInstance(banner.url, AppConstant.WEB_TYPE_CUSTOM_URL, banner.title))
                                    4,5,6 -> activity.getCourseInfo(banner.code)
                                }
                            }
                        })
                    }
                }
            }
            // Auto-scroll is armed after the adapter is attached, and again on every rebind.
            viewpager.setAutoScroll(5000)

            // The shortcut buttons open fixed screens that do not depend on the bound item.
            holder.setOnClickListener(R.id.btn_vip, object : View.OnClickListener {
                override fun onClick(v: View?) {
                    activity.start(VipFragment())
                }
            })
            holder.setOnClickListener(R.id.btn_micro_lessons, object : View.OnClickListener {
                override fun onClick(v: View?) {
                    activity.start(MCourseFilterFragment())
                }
            })
            holder.setOnClickListener(R.id.btn_series_lessons, object : View.OnClickListener {
                override fun onClick(v: View?) {
                    activity.start(CourseListFragment.newInstance(3))
                }
            })
            holder.setOnClickListener(R.id.btn_training, object : View.OnClickListener {
                override fun onClick(v: View?) {
                    activity.start(CourseListFragment.newInstance(2))
                }
            })
            holder.setOnClickListener(R.id.btn_proorganizations, object : View.OnClickListener {
                override fun onClick(v: View?) {
                    activity.start(LawFirmListFragment())
                }
            })
        }
    }
}
