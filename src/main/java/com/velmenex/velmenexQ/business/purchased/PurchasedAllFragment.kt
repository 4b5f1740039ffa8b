/*
 * Shows the signed-in user's purchased lessons as a paged list and keeps the parent
 * PurchasedFragment's "new" markers in sync with them. onRefresh and onLoadMore set curPage and
 * call getAllLessons. getAllLessons fetches 20 items per page, adds them to datas (the list the
 * adapter draws), keeps an optional trailing "bind" marker, and then recomputes the dots. A click
 * on a newly added course stores its list type in the parent's reRefreshType. onComplete clears
 * that value, and onSupportVisible checks it to decide whether to reload. The bus is registered in
 * init and unregistered in onDestroyView, and the login, bind and pay events all reload from page
 * 1.
 */
package com.velmenex.velmenexQ.business.purchased

import android.os.Bundle
import android.view.View
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.free.hookup.dating.apps.wild.business.chat.adapter.MixAudioAdapter
import com.free.hookup.dating.apps.wild.constant.AppConstant
import com.quavimex.android.extension.setPaddingBottom
import com.quavimex.android.ui.widget.adapter.base.ViewHolder
import com.quavimex.android.ui.widget.adapter.listener.SimpleOnItemClickListener
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.vise.xsnow.event.BusManager
import com.vise.xsnow.event.Subscribe
import com.vise.xsnow.http.mode.ApiResult
import com.velmenex.velmenexQ.R
import com.velmenex.velmenexQ.activitys.LoginActivity
import com.velmenex.velmenexQ.activitys.MainActivity
import com.velmenex.velmenexQ.api.KCallback
import com.velmenex.velmenexQ.api.RestClient
import com.velmenex.velmenexQ.base.KRecyclerFragment
import com.velmenex.velmenexQ.base.extension.addNomalItemDecoration
import com.velmenex.velmenexQ.base.extension.toastMessage
import com.velmenex.velmenexQ.base.player.PlayListManager
import com.velmenex.velmenexQ.base.widget.EmptyView
import com.velmenex.velmenexQ.busevent.LoginEvent
import com.velmenex.velmenexQ.busevent.PayStateEvent
import com.velmenex.velmenexQ.busevent.RefreshBindEvent
import com.velmenex.velmenexQ.business.bind.BindTelphoneFragment
import com.velmenex.velmenexQ.business.course.CourseDetailFragment
import com.velmenex.velmenexQ.business.main.child.PurchasedFragment
import com.velmenex.velmenexQ.business.play.PlayFragment
import com.velmenex.velmenexQ.business.purchased.PurchasedItemsFragment.Companion.PURCHASED_ITEMS_MICRO_LESSON
import com.velmenex.velmenexQ.business.purchased.PurchasedItemsFragment.Companion.PURCHASED_ITEMS_SERIES_LESSON
import com.velmenex.velmenexQ.business.purchased.PurchasedItemsFragment.Companion.PURCHASED_ITEMS_TRAINING_LESSON
import com.velmenex.velmenexQ.business.purchased.bean.PurchasedAllBean

class PurchasedAllFragment : KRecyclerFragment() {

    /**
     * Holds PurchasedAllBean items and at most one String marker, which is kept as the last entry;
     * the adapter draws this same list, so every change here must be followed by
     * notifyDataSetChanged.
     */
    var datas = ArrayList<Any>()
    /**
     * Regenerated on each successful load and passed with datas when playback starts.
     */
    var playlistId = ""
    private val emptyview by lazy { EmptyView(_mActivity) }
    /**
     * One-based page index: onRefresh resets it, onLoadMore raises it before the request, and
     * onFail on a later page lowers it again.
     */
    private var curPage = 1


    override fun onRefresh() {
        curPage = 1
        getAllLessons()
    }

    override fun onLoadMore() {
        curPage++
        getAllLessons()
    }



    override fun init(savedInstanceState: Bundle?) {


        // Must stay paired with the unregister in onDestroyView; the @Subscribe handlers below
        // depend on this registration.
        BusManager.getBus().register(this)
        refreshLayout!!.setClipToPadding(false)
        recyclerView!!.setClipToPadding(false)
        // With clipping off, rows can scroll into the 98dp bottom padding instead of being cut off
        // at it.
        recyclerView!!.setPaddingBottom(QMUIDisplayHelper.dp2px(_mActivity, 98))
        recyclerHelper.setLoadMoreAdapter(adapter, emptyview)
        recyclerView?.addNomalItemDecoration()
        // First load; the lazy adapter is already created by the setLoadMoreAdapter call above.
        onRefresh()
    }

    override fun onDestroyView() {

        BusManager.getBus().unregister(this)

        super.onDestroyView()
    }

    private val adapter by lazy {
        MixAudioAdapter(this, datas).apply {
            setOnItemClickListener(object : SimpleOnItemClickListener() {
                override fun onItemClick(view: View, holder: ViewHolder, position: Int) {
                    // The position indexes datas directly, so the String marker fails the type
                    // check below and its click does nothing.
                    val obj = datas[position]
                    if (obj is PurchasedAllBean) {
                        // A course marked new records its list type in the parent, for example
                        // courseType 1 with is_series_course 1 gives
                        // PURCHASED_ITEMS_SERIES_LESSON, so onSupportVisible reloads on return.
                        if (obj.increasedCourseCount == 1) {
                            if (obj.courseType == 0) {
                                purchasedFragment.reRefreshType = PURCHASED_ITEMS_MICRO_LESSON
                            } else {
                                if (obj.is_series_course == 1) {
                                    purchasedFragment.reRefreshType = PURCHASED_ITEMS_SERIES_LESSON
                                } else {
                                    purchasedFragment.reRefreshType = PURCHASED_ITEMS_TRAINING_LESSON
                                }
                            }
                        }
                        // Type 0 plays at once, with the whole current list given as the playlist;
                        // every other type opens the detail page.
                        if (obj.courseType == 0) {

                            PlayListManager.getInstance().setPlayListAudios(playlistId, datas, obj, true)
                            supportActivity.start(PlayFragment.newInstance(obj))
                        } else {
                            supportActivity.start(CourseDetailFragment.newInstance(obj))
                        }
                    }
                }
            })
        }
    }

    private fun getAllLessons() {
        // When logged out, the refresh spinner stops and a login prompt is shown; no request is
        // sent, and curPage keeps its value.
        if (userDataManager.isLogin().not()) {
            refreshLayout?.finishRefresh()
            emptyview.setEmptyMessage(R.drawable.default_login, R.string.not_login, R.string.login_now) { LoginActivity.goLogin(_mActivity) }
            return
        } else {
            emptyview.showLoadding()
        }

        addAutoCancelStacks(RestClient.getInstance().purchaseAllList(curPage, 20, object : KCallback<JSONObject>() {
            override fun onComplete() {
                super.onComplete()
                refreshLayout?.finishRefresh()
                // Runs on both success and failure, so a pending reload request from a click is
                // consumed by any completed load.
                purchasedFragment.reRefreshType = 0
            }

            override fun onSuccess(data: ApiResult<JSONObject>?) {
                val purchaseList = data!!.data.getString("purchaseList")
                playlistId = generatePlayListId()
                val purcharsedList = JSON.parseArray(purchaseList, PurchasedAllBean::class.java)

                // Page 1 replaces the list; later pages append to it.
                if (1 == curPage) {
                    datas.clear()
                }
                // Gives -1 when parsing yields null, so the page-full test below is false; for
                // example, 20 items allow more loading, while 7 items end it.
                val size = purcharsedList?.size ?: -1

                if (purcharsedList != null) {
                    //去掉末尾的字符串标识
                    val datasize = datas.size

                    // The marker has to come off before new items are added, or it would sit in
                    // the middle; it is added back below after the items.
                    if (datasize > 0) {
                        val last = datas[datasize - 1]
                        if (last is String) {
                            datas.removeAt(datasize - 1)
                        }
                    }

                    datas.addAll(purcharsedList)
                }
                if (datas.isNullOrEmpty()) {
                    setEmptyMessage()
                } else {
                    val userData = userDataManager.getUserData()
                    // A WeChat account with no phone gets the "bind" marker as the final entry.
                    if (userData.type == AppConstant.WTAccountTypeWeChat && userData.phone.isNullOrEmpty()) {
                        datas.add("bind")
                    }
                    emptyview.visibility = View.GONE
                }
                adapter.notifyDataSetChanged()
                // The first argument tells the helper whether this was page 1, and the second
                // whether a full page of 20 came back.
                recyclerHelper.hasLoadMore(1 == curPage, size >= 20)
                calUpdateNumber()
            }

            override fun onFail(code: Int, message: String?) {
                // A failed first page shows the network error view; a failed later page steps
                // curPage back, never below 1, so the next load-more asks for the same page again.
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
        }))
    }

    @Subscribe
    fun onLoginEvent(event: LoginEvent) {
        onRefresh()
    }

    @Subscribe
    fun onRefreshEvent(event: RefreshBindEvent) {
        onRefresh()
    }

    @Subscribe
    fun onPayStateEvent(event: PayStateEvent) {
        // Every pay state event reloads from page 1 except those of type 390.
        if (event.type != 390) {
            onRefresh()
        }
    }


    /**
     * Shown when the list is empty; the bind prompt uses the same WeChat-without-phone test that
     * adds the marker.
     */
    private fun setEmptyMessage() {
        emptyview.setEmptyMessage(R.drawable.default_order, R.string.not_purchased_lesson)
        val userData = userDataManager.getUserData()
        if (userData.type == AppConstant.WTAccountTypeWeChat && userData.phone.isNullOrEmpty()) {
            emptyview.showBindView {
                supportActivity.start(BindTelphoneFragment())

            }
        } else {
            emptyview.hideBindView()
        }

    }


    /**
     * Scans every item: each new item turns on the parent dot for its type (1 micro, 2 series, 3
     * training), and dot 0 shows whether any item is new; dots 1–3 are only ever switched on here.
     */
    private fun calUpdateNumber() {
        var hasNumber = false
        datas.forEach {
            if (it is PurchasedAllBean && it.increasedCourseCount == 1) {
                if (it.courseType == 0) {
                    purchasedFragment.showIndexDot(1, true)
                } else {
                    if (it.is_series_course == 1) {
                        purchasedFragment.showIndexDot(2, true)
                    } else {
                        purchasedFragment.showIndexDot(3, true)
                    }
                }
                hasNumber = true
            }
        }

        purchasedFragment.showIndexDot(0, hasNumber)
        if (hasNumber) {
            (_mActivity as MainActivity).showSignCountView(1, 0)
        } else {
            (_mActivity as MainActivity).hideSignCountView(1)
        }
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        // A nonzero value means a new course was clicked since the last completed load.
        if (purchasedFragment.reRefreshType != 0) {
            onRefresh()
        }
    }

    val purchasedFragment: PurchasedFragment
        get() {
            // Throws unless this fragment is nested in a PurchasedFragment.
            return parentFragment as PurchasedFragment
        }
}
