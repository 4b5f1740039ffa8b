/*
 * Lists micro lessons from a paged server query, with a sort popup and a pager of lesson-type
 * groups above the list. init sets up the top bar, the list adapter, the pager indicator and the
 * sort button, then fires the lesson and type requests. onRefresh and onLoadMore change curPage
 * before calling getMicroLessonsList. Its callback replaces or appends to datas, which the adapter
 * reads directly and item clicks hand on with playlistId. The sort popup stores curSort and
 * refreshes, and a failed type request sets reLoadTypes so the next refresh asks for the types
 * again.
 */
package com.velmenex.velmenexQ.business.course

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.facebook.drawee.view.SimpleDraweeView
import com.quavimex.android.extension.setImageUriAndDefImage
import com.quavimex.android.extension.setVisible
import com.quavimex.android.ui.widget.adapter.CommonAdapter
import com.quavimex.android.ui.widget.adapter.base.ViewHolder
import com.quavimex.android.ui.widget.adapter.listener.SimpleOnItemClickListener
import com.quavimex.android.ui.widget.viewpager.KWarpContentViewPager
import com.qmuiteam.qmui.util.QMUIResHelper
import com.vise.xsnow.http.mode.ApiResult
import com.velmenex.velmenexQ.R
import com.velmenex.velmenexQ.api.KCallback
import com.velmenex.velmenexQ.api.RestClient
import com.velmenex.velmenexQ.base.AppUtil
import com.velmenex.velmenexQ.base.IBottomPlayBarFragment
import com.velmenex.velmenexQ.base.KRecyclerFragment
import com.velmenex.velmenexQ.base.extension.addNomalItemDecoration
import com.velmenex.velmenexQ.base.extension.getColorSpannableString
import com.velmenex.velmenexQ.base.extension.toastMessage
import com.velmenex.velmenexQ.base.widget.EmptyView
import com.velmenex.velmenexQ.base.widget.WTViewPagerIndicator
import com.velmenex.velmenexQ.business.course.adapter.MicroLessonTypeViewPagerAdapter
import com.velmenex.velmenexQ.business.course.widget.KMCourseSortPopup
import com.velmenex.velmenexQ.business.play.bean.MicroLessonTypeBean
import com.velmenex.velmenexQ.business.play.bean.PlayMicroLessonBean
import com.velmenex.velmenexQ.business.search.SearchFragment
import com.velmenex.velmenexQ.business.vip.VipManager

/**
 * desc: 微课筛选
 */
class MCourseFilterFragment : KRecyclerFragment(), IBottomPlayBarFragment {
    override fun scrollView(): View? {
        return recyclerView
    }

    /**
     * Resetting to page 1 makes the success callback clear datas instead of appending to it. The
     * type list is fetched again only if the last type request failed.
     */
    override fun onRefresh() {
        curPage = 1
        getMicroLessonsList()
        if (reLoadTypes) {
            getSpeechType()
        }
    }

    /**
     * The page number is raised before the request. onFail lowers it again, so a failed load-more
     * retries the same page.
     */
    override fun onLoadMore() {
        curPage++
        getMicroLessonsList()
    }

    private val emptyview: EmptyView by lazy { EmptyView(_mActivity) }
    /**
     * Set to true only by a failed type request and to false by a non-empty result. An empty or
     * null type list leaves it unchanged.
     */
    private var reLoadTypes: Boolean = false//是否需要重新加载微课类型列表
    /**
     * Built on the first sort-button click. The callback stores the chosen type, relabels the
     * button and reloads from page 1. A type outside 0 to 2 is still stored in curSort but leaves
     * the label unchanged.
     */
    private val sortDialog: KMCourseSortPopup by lazy {
        KMCourseSortPopup(_mActivity!!, object : KMCourseSortPopup.MCourseSortListener {
            override fun sort(type: Int) {
                curSort = type
                when (type) {
                    0 -> {
                        //最新
                        view.findViewById<TextView>(R.id.btn_sort).text = "按最新排序"
                    }
                    1 -> {
                        view.findViewById<TextView>(R.id.btn_sort).text = "按热度排序"
                    }
                    2 -> {
                        view.findViewById<TextView>(R.id.btn_sort).text = "按推荐排序"
                    }
                }
                onRefresh()
            }
        })
    }
    /**
     * Sent as a string as the first query argument. It starts at 2, the case the popup labels as
     * recommended order.
     */
    var curSort = 2
    private var curPage = 1
    /**
     * The adapter and the click handler share this list, so a clicked position indexes the same
     * items that were bound.
     */
    var datas = ArrayList<PlayMicroLessonBean>()

    private val adapter by lazy {
        object : CommonAdapter<PlayMicroLessonBean>(
                _mActivity,
                R.layout.item_course_list,
                datas
        ) {
            /**
             * The price area depends on unlock and buyStatus. With unlock 0, both price and VIP
             * badge are hidden. With unlock 1 and a non-zero buyStatus, the purchased text is
             * shown. With unlock 1, buyStatus 0 and VIP visible, the VIP badge shows and the price
             * is hidden.
             */
            override fun convert(holder: ViewHolder, item: PlayMicroLessonBean, position: Int) {
                holder.getView<SimpleDraweeView>(R.id.sdv_icon)
                        .setImageUriAndDefImage(item.speech_img, R.drawable.iv_default_img)
                holder.setText(R.id.tv_gknum, item.hits)
                holder.setText(R.id.tv_name, item.title)
                holder.setText(R.id.tv_speaker, item.operator + "  " + item.person_title)

                holder.setText(R.id.tv_time_length, "时长:" + AppUtil.secToTimeStr(item.speech_time.toInt()))

                val price = holder.getView<TextView>(R.id.tv_price)
                val vipFree = holder.getView<TextView>(R.id.vip_free)
                if (item.unlock == 0) {
                    price.setVisible(false)
                    vipFree.setVisible(false)
                } else {
                    price.setVisible(true)
                    if (item.buyStatus != 0) {
                        price.setText(R.string.purchased)
                        vipFree.setVisible(false)
                    } else {
                        vipFree.setVisible(VipManager.isVipVisible())
                        price.setVisible(!VipManager.isVipVisible())
                        //价格按钮
                        val priceText = item.price + price.resources.getString(R.string.wtb)
                        price.setText(
                                getColorSpannableString(
                                        priceText, item.price,
                                        QMUIResHelper.getAttrColor(price.context, R.attr.k_config_color_c3),
                                        true
                                )
                        )
                    }
                }
            }
        }.apply {
            setOnItemClickListener(object : SimpleOnItemClickListener() {
                override fun onItemClick(view: View, holder: ViewHolder, position: Int) {
                    // The whole loaded list and the clicked item are handed over with the
                    // playlistId from the most recent successful page load.
                    val item = datas[position]
                    //跳转播放页面
                    AppUtil.startMicroLesson(
                            supportActivity,
                            playlistId,
                            datas,
                            item
                    )
                }
            })
        }
    }
    /**
     * Regenerated on every successful list response, including load-more pages.
     */
    var playlistId = "";

    override fun getLayoutId(): Int {
        return R.layout.fragment_m_course_filter
    }

    override fun init(savedInstanceState: Bundle?) {
        initTopbarAndRightImg(R.string.micro_lessons,
                R.drawable.search,
                {
                    start(SearchFragment())
                },
                false)

        // The helper gets both the adapter and the empty view, which the list callbacks later show
        // or hide.
        recyclerHelper.setLoadMoreAdapter(adapter, emptyview)
        recyclerView?.addNomalItemDecoration()

        // The indicator is bound to the pager here, but the pager's adapter is set only when the
        // type request succeeds.
        view.findViewById<WTViewPagerIndicator>(R.id.viewpagerIndicator).setPager(view.findViewById(R.id.viewpager))

        view.findViewById<TextView>(R.id.btn_sort).setOnClickListener {
            sortDialog.show(view.findViewById(R.id.btn_sort))
        }
        // The first load uses page 1 and the initial sort value 2.
        getMicroLessonsList()
        getSpeechType()
    }

    private fun getMicroLessonsList() {
        // The query sends the sort value, the user id, an empty string, the page number and a page
        // size of 20. The size must match the 20 checked in onSuccess.
        addAutoCancelStacks(
                RestClient.getInstance()
                        .querySpeechData(
                                curSort.toString(),
                                userDataManager.userData.id,
                                "",
                                curPage,
                                20,
                                object : KCallback<String>() {
                                    override fun onComplete() {
                                        super.onComplete()
                                        // The pull-to-refresh indicator is stopped when the
                                        // request completes.
                                        refreshLayout?.finishRefresh()
                                    }

                                    override fun onFail(code: Int, message: String?) {
                                        // A first-page failure shows the network-error empty view
                                        // and a toast. A later page marks the load-more as failed
                                        // and steps the page back. The clamp keeps the page at 1
                                        // or more.
                                        if (1 == curPage) {
                                            setEmptyFromNeterror(emptyview)
                                            toastMessage(message)
                                        } else {
                                            recyclerHelper.loadMoreError()
                                            curPage--
                                            if (curPage < 1) {
                                                curPage = 1
                                            }
                                        }
                                    }

                                    override fun onSuccess(data: ApiResult<String>?) {
                                        playlistId = generatePlayListId()
                                        // data!! throws if the result itself is null. A null
                                        // parsed list is handled below.
                                        val list = JSON.parseArray(
                                                data!!.data,
                                                PlayMicroLessonBean::class.java
                                        )
                                        if (1 == curPage) {
                                            datas.clear()
                                        }
                                        // size stays at -1 when the list is null, so hasLoadMore
                                        // is told no more pages exist. For example, 20 items means
                                        // more may follow, while 13 ends paging.
                                        var size = -1
                                        if (list != null) {
                                            datas.addAll(list)
                                            size = list.size
                                        }
                                        adapter.notifyDataSetChanged()

                                        recyclerHelper.hasLoadMore(
                                                1 == curPage,
                                                size >= 20
                                        )

                                        // This is checked after merging, so a later empty page
                                        // does not show the empty view while earlier items remain.
                                        if (datas.isEmpty()) {
                                            setEmptyMessage(emptyview)
                                        } else {
                                            emptyview?.setVisible(false)
                                        }


                                    }
                                })
        )
    }

    /**
     * 获取微课类型列表
     */
    private fun getSpeechType() {
        addAutoCancelStacks(RestClient.getInstance()
                .getSpeechType(object : KCallback<String>() {
                    override fun onFail(code: Int, message: String?) {
                        reLoadTypes = true
                    }

                    override fun onSuccess(data: ApiResult<String>?) {
                        // This local list shadows the fragment's datas field and holds only type
                        // beans.
                        val datas = JSON.parseArray(
                                data!!.data, MicroLessonTypeBean::class.java
                        )
                        if (datas != null && !datas.isEmpty()) {
                            reLoadTypes = false
                            val size = datas.size
                            val lists = ArrayList<List<MicroLessonTypeBean>>()
                            // Fewer than 8 types are split into pages of 4. For example, 6 types
                            // give the ranges [0,4) and [4,6). Eight or more are split into pages
                            // of 8, so 19 types give [0,8), [8,16) and [16,19).
                            if (size < 8) {
                                var i = 0
                                while (i < size) {
                                    lists.add(
                                            datas.subList(i, if (i + 4 > size) size else i + 4)
                                    )
                                    i += 4
                                }
                            } else {
                                var i = 0
                                while (i < size) {
                                    lists.add(
                                            datas.subList(i, if (i + 8 > size) size else i + 8)
                                    )
                                    i += 8
                                }
                            }

                            // Setting the limit to the page count keeps every type page alive
                            // while swiping.
                            view.findViewById<KWarpContentViewPager>(R.id.viewpager).offscreenPageLimit =
                                    lists.size
                            // Each successful response installs a new adapter, replacing any
                            // earlier one.
                            view.findViewById<KWarpContentViewPager>(R.id.viewpager).adapter =
                                    MicroLessonTypeViewPagerAdapter(
                                            this@MCourseFilterFragment,
                                            lists
                                    )
                        }
                    }

                })
        )
    }

}
