/*
 * Shows one category of the user's purchased lessons (micro, series or training, chosen by an int
 * argument) as a paged list. Each refresh or load-more calls getLessons, which requests a page of
 * 20 from RestClient. It parses the result into PlayMicroLessonBean or LessonsBean items in the
 * shared datas list and tells recyclerHelper whether more pages remain. Clicking an item opens the
 * player or course detail. Login and pay-state bus events trigger a reload, so the fragment
 * registers on the bus in init and unregisters in onDestroyView.
 */
package com.velmenex.velmenexQ.business.purchased

import android.os.Bundle
import android.view.View
import com.alibaba.fastjson.JSON
import com.free.hookup.dating.apps.wild.business.chat.adapter.MixAudioAdapter
import com.quavimex.android.extension.setPaddingBottom
import com.quavimex.android.extension.setVisible
import com.quavimex.android.ui.widget.adapter.base.ViewHolder
import com.quavimex.android.ui.widget.adapter.listener.SimpleOnItemClickListener
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.vise.xsnow.event.BusManager
import com.vise.xsnow.event.Subscribe
import com.vise.xsnow.http.mode.ApiResult
import com.velmenex.velmenexQ.R
import com.velmenex.velmenexQ.activitys.LoginActivity
import com.velmenex.velmenexQ.api.KCallback
import com.velmenex.velmenexQ.api.RestClient
import com.velmenex.velmenexQ.api.bean.LessonsBean
import com.velmenex.velmenexQ.base.KRecyclerFragment
import com.velmenex.velmenexQ.base.extension.addNomalItemDecoration
import com.velmenex.velmenexQ.base.player.PlayListManager
import com.velmenex.velmenexQ.base.widget.EmptyView
import com.velmenex.velmenexQ.busevent.LoginEvent
import com.velmenex.velmenexQ.busevent.PayStateEvent
import com.velmenex.velmenexQ.business.course.CourseDetailFragment
import com.velmenex.velmenexQ.business.main.child.PurchasedFragment
import com.velmenex.velmenexQ.business.play.PlayFragment
import com.velmenex.velmenexQ.business.play.bean.PlayMicroLessonBean

class PurchasedItemsFragment : KRecyclerFragment() {

    private val emptyview: EmptyView by lazy {
        EmptyView(_mActivity)
    }
    /**
     * 课程类型，默认为微课程
     */
    private var type = PURCHASED_ITEMS_MICRO_LESSON

    private var curPage = 1

    /**
     * Shared by the adapter, the click handler and the fetch callback; a page-1 response replaces
     * its contents, later pages append.
     */
    private var datas = ArrayList<Any>()

    private val adapter: MixAudioAdapter by lazy {
        MixAudioAdapter(this, datas).apply {
            setOnItemClickListener(object : SimpleOnItemClickListener() {
                override fun onItemClick(view: View, holder: ViewHolder, position: Int) {
                    val obj = datas[position]
                    if (obj is PlayMicroLessonBean) {
                        // An increasedCourseCount of 1 marks an item with new content; recording
                        // this type on the parent makes onSupportVisible reload this list when the
                        // user comes back.
                        if (obj.increasedCourseCount == 1) {
                            purchasedFragment.reRefreshType = type
                        }
                        // The whole loaded list becomes the play queue, starting at the tapped
                        // item, under the id generated by the latest micro-lesson response.
                        PlayListManager.instance.setPlayListAudios(playlistId, datas, obj, false)
                        supportActivity.start(PlayFragment.newInstance(obj))
                    } else if (obj is LessonsBean) {
                        if (obj.increasedCourseCount == 1) {
                            purchasedFragment.reRefreshType = type
                        }
                        supportActivity.start(CourseDetailFragment.newInstance(obj))
                    }
                }
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            // Falls back to the micro-lesson default when no argument was given.
            type = getInt(PURCHASEDITEMS_KEY,type)
        }
    }

    override fun onRefresh() {
        curPage = 1
        getLessons()
    }

    override fun onLoadMore() {
        // The page is advanced before the request is sent; onFail steps it back if the load fails.
        ++curPage
        getLessons()
    }

    override fun init(savedInstanceState: Bundle?) {
        BusManager.getBus().register(this)
        // With clipping off and 98dp of bottom padding, rows scroll into the padding area, so the
        // last row can be brought clear of the bottom edge.
        refreshLayout!!.setClipToPadding(false)
        recyclerView!!.setClipToPadding(false)
        recyclerView!!.setPaddingBottom(QMUIDisplayHelper.dp2px(_mActivity, 98))
        recyclerHelper.setLoadMoreAdapter(adapter, emptyview)
        recyclerView?.addNomalItemDecoration()
    }

    override fun onDestroyView() {
        BusManager.getBus().unregister(this)
        super.onDestroyView()
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // The first load waits for lazy init instead of running when the view is created.
        onRefresh()
    }

    private var playlistId = ""
    private fun getLessons() {
        // When logged out, no request is sent: the refresh indicator stops and the empty view
        // offers a login action.
        if (userDataManager.isLogin().not()) {
            refreshLayout?.finishRefresh()
            emptyview.setEmptyMessage(R.drawable.default_login, R.string.not_login, R.string.login_now) {
                LoginActivity.goLogin(_mActivity)
            }
            return
        }
        emptyview.showLoadding()
        var disposable : KCallback<String>
        disposable = object : KCallback<String>() {
            override fun onFail(code: Int, message: String?) {
                // A failed first page shows the network error view. A failed later page reports a
                // load-more error and rolls curPage back, never below 1.
                if (1 == curPage){
                    setEmptyFromNeterror(emptyview)
                }else{
                    recyclerHelper.loadMoreError()
                    --curPage
                    if (curPage < 1){
                        curPage = 1
                    }
                }
            }

            override fun onSuccess(data: ApiResult<String>?) {
                val list : List<Any>?
                if (type == PURCHASED_ITEMS_MICRO_LESSON) {
                    playlistId = generatePlayListId()
                    list = JSON.parseArray(data!!.data,PlayMicroLessonBean::class.java)
                }else{
                    val infoObject = data!!.jsondata.getJSONObject("result")
                    list = JSON.parseArray(infoObject.getString("purchaseList"),LessonsBean::class.java)
                }
                if (1 == curPage) {
                    datas.clear()
                }
                // Stays -1 when parsing yields null, which counts as fewer than 20. So a page of
                // 20 items keeps load-more on, while 7 items or a null list turns it off.
                var length = -1;
                list?.apply{
                    this@PurchasedItemsFragment.datas.addAll(this)
                    length = size
                }
                adapter.notifyDataSetChanged()
                // The first argument tells the helper whether this response is a refresh of page
                // 1.
                recyclerHelper.hasLoadMore(1 == curPage, (length < 20).not())
                if (this@PurchasedItemsFragment.datas.isEmpty()) {
                    setEmptyMessage()
                } else {
                    emptyview.setVisible(false)
                }
                calUpdateNumber()
            }


            override fun onComplete() {
                super.onComplete()
                refreshLayout?.finishRefresh()
            }
        }

        // Each type maps to its own endpoint, all with page size 20; the request is tied to the
        // fragment through addAutoCancelStacks.
        if (type == PURCHASED_ITEMS_MICRO_LESSON) {
            disposable.apply { addAutoCancelStacks(RestClient.instance.getMicroLesson(curPage, 20, this)) }
        } else if (type == PURCHASED_ITEMS_SERIES_LESSON) {
            disposable.apply { addAutoCancelStacks(RestClient.instance.getSeriesLesson(curPage, 20, this)) }
        } else if (type == PURCHASED_ITEMS_TRAINING_LESSON) {
            disposable.apply { addAutoCancelStacks(RestClient.instance.getCoursesLesson(curPage, 20, this)) }
        }
    }

    private fun setEmptyMessage() {
        val emptystr = when (type) {
            PURCHASED_ITEMS_MICRO_LESSON -> R.string.not_purchased_mlesson
            PURCHASED_ITEMS_SERIES_LESSON -> R.string.not_purchased_slesson
            else -> R.string.not_purchased_tlesson
        }
        emptyview.setEmptyMessage(R.drawable.default_order, emptystr)
    }

    @Subscribe
    fun onLoginEvent(event: LoginEvent) {
        onRefresh()
    }

    @Subscribe
    fun onPayStateEvent(event: PayStateEvent) {
        if (event.type != 390) {
            onRefresh()
        }
    }

    /**
     * Lights the parent's dot for this type as soon as any loaded item has increasedCourseCount 1;
     * it clears the dot when none does, including when the list is empty.
     */
    private fun calUpdateNumber() {
        for (obj in datas) {
            if (obj is PlayMicroLessonBean) {
                if (obj.increasedCourseCount == 1) {
                    purchasedFragment.showIndexDot(type, true)
                    return
                }
            } else if (obj is LessonsBean) {
                if (obj.increasedCourseCount == 1) {
                    purchasedFragment.showIndexDot(type, true)
                    return
                }
            }
        }
        purchasedFragment.showIndexDot(type, false)
    }

    /**
     * The parent is cast on every access, so this fragment must be hosted as a child of
     * PurchasedFragment or the cast throws.
     */
    val purchasedFragment: PurchasedFragment
        get() = parentFragment as PurchasedFragment

    override fun onSupportVisible() {
        super.onSupportVisible()
        // Reloads only after a clicked item with new content has set reRefreshType to this type.
        if (purchasedFragment.reRefreshType == type) {
            onRefresh()
        }
    }

    companion object {
        /**
         * 微课程
         */
        val PURCHASED_ITEMS_MICRO_LESSON = 1
        /**
         * 系列课程
         */
        val PURCHASED_ITEMS_SERIES_LESSON = 2
        /**
         * 训练营课程
         */
        val PURCHASED_ITEMS_TRAINING_LESSON = 3

        val PURCHASEDITEMS_KEY = "purchased_items_key"
        /**
         * Stores the type in the arguments, which onCreate reads back.
         */
        fun newInstance(type: Int): PurchasedItemsFragment {
            val fragment = PurchasedItemsFragment()
            val bundle = Bundle()
            bundle.putInt(PURCHASEDITEMS_KEY, type)
            fragment.arguments = bundle
            return fragment
        }
    }
}
