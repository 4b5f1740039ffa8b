/*
 * Shows search results in one of four modes, chosen by an int argument: an "all" summary, or one
 * paged lesson category. In a category mode, search(String) stores the query and resets to page 1.
 * The private search() then asks RestClient for 20 items per page, and its callback fills the
 * shared datas list and, on page 1, hands the list to the parent SearchFragment. fillSearchAll
 * keeps the latest list for each category and rebuilds a sectioned list from them. Refresh in the
 * "all" mode is delegated to the parent, which must be a SearchFragment, since it is cast
 * directly.
 */
package com.velmenex.velmenexQ.business.search

import android.os.Bundle
import android.view.View
import com.alibaba.fastjson.JSON
import com.quavimex.android.extension.setVisible
import com.quavimex.android.ui.widget.adapter.base.ViewHolder
import com.quavimex.android.ui.widget.adapter.listener.SimpleOnItemClickListener
import com.qmuiteam.qmui.widget.QMUILoadingView
import com.vise.xsnow.http.mode.ApiResult
import com.velmenex.velmenexQ.R
import com.velmenex.velmenexQ.analysis.ZhuGeAnalysis
import com.velmenex.velmenexQ.api.KCallback
import com.velmenex.velmenexQ.api.RestClient
import com.velmenex.velmenexQ.api.bean.LessonsBean
import com.velmenex.velmenexQ.base.AppUtil
import com.velmenex.velmenexQ.base.KRecyclerFragment
import com.velmenex.velmenexQ.base.extension.toastMessage
import com.velmenex.velmenexQ.base.widget.EmptyView
import com.velmenex.velmenexQ.business.lawfirm.adapter.SearchAdapter
import com.velmenex.velmenexQ.business.play.bean.PlayMicroLessonBean
import com.velmenex.velmenexQ.business.purchased.PurchasedItemsFragment
import com.velmenex.velmenexQ.business.search.bean.SearchTitleBean

/**
 * 搜索结果列表
 */
class SearchResultFragment : KRecyclerFragment() {
    /**
     * Read from the arguments in onCreate; it selects the adapter setup in init, the refresh path
     * and the endpoint used in search().
     */
    private var type = 0

    private val emptyview: EmptyView by lazy { EmptyView(_mActivity) }
    /**
     * Latest full result list per category, so an update to one category can rebuild the summary
     * while the other two sections stay as they were.
     */
    private var mDatas = ArrayList<Any>()
    private var sDatas = ArrayList<Any>()
    private var tDatas = ArrayList<Any>()
    private val MAXSHOWITEMS = 3

    /**
     * 1-based page; page 1 means the next successful response replaces datas instead of appending
     * to it.
     */
    private var curPage = 1
    private var searchStr = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            type = getInt(SEARCHITEMS_KEY, type)
        }
    }

    override fun init(savedInstanceState: Bundle?) {
        // The "all" summary does not page, so it gets only an empty view; category modes also get
        // load-more.
        if (type == SEARCH_ITEMS_ALL) recyclerHelper.setEmptyViewAdapter(adapter, emptyview)
        else recyclerHelper.setLoadMoreAdapter(adapter, emptyview)
    }

    override fun onRefresh() {
        if (type == SEARCH_ITEMS_ALL) {
            (parentFragment as SearchFragment).searchAll()
        } else {
            curPage = 1
            search()
        }
    }

    override fun onLoadMore() {
        // Incremented before the request; onFail rolls it back if this page fails.
        curPage++
        search()
    }

    /**
     * Example: micro 5 items, series 2, training empty gives a title (1, true, 1) with 3 items,
     * then a title (2, false, 2) with 2 items, so 7 rows. The boolean uses >=, so exactly 3 items
     * also yields true. An unknown type returns early and changes nothing.
     */
    fun fillSearchAll(type: Int, list: List<Any>) {
        refreshLayout?.finishRefresh()
        when (type) {
            SEARCH_ITEMS_MICRO_LESSON -> {
                mDatas.clear()
                mDatas.addAll(list)
            }
            SEARCH_ITEMS_SERIES_LESSON -> {
                sDatas.clear()
                sDatas.addAll(list)
            }
            SEARCH_ITEMS_TRAINING_LESSON -> {
                tDatas.clear()
                tDatas.addAll(list)
            }
            else -> return
        }
        // The displayed list is rebuilt from all three stored lists on every call.
        datas.clear()
        if (mDatas != null && !mDatas.isEmpty()) {
            datas.add(SearchTitleBean(1, mDatas.size >= MAXSHOWITEMS, SEARCH_ITEMS_MICRO_LESSON))
            if (mDatas!!.size > MAXSHOWITEMS) datas.addAll(mDatas!!.subList(0, MAXSHOWITEMS)) else datas.addAll(mDatas)
        }
        if (sDatas != null && !sDatas.isEmpty()) {
            datas.add(SearchTitleBean(2, sDatas.size >= MAXSHOWITEMS, SEARCH_ITEMS_SERIES_LESSON))
            if (sDatas!!.size > MAXSHOWITEMS) datas.addAll(sDatas!!.subList(0, MAXSHOWITEMS)) else datas.addAll(sDatas)
        }
        if (tDatas != null && !tDatas.isEmpty()) {
            datas.add(SearchTitleBean(3, tDatas.size >= MAXSHOWITEMS, SEARCH_ITEMS_TRAINING_LESSON))
            if (tDatas!!.size > MAXSHOWITEMS) datas.addAll(tDatas!!.subList(0, MAXSHOWITEMS)) else datas.addAll(tDatas)
        }
        if (datas.isEmpty()) setEmptyMessage(emptyview)
        adapter.notifyDataSetChanged()
    }

    /**
     * Backing list for the adapter and click handler; every change clears or adds on this same
     * list, then calls notifyDataSetChanged.
     */
    private var datas = ArrayList<Any>()
    private val adapter by lazy {
        SearchAdapter(this@SearchResultFragment, datas).apply {
            setOnItemClickListener(object : SimpleOnItemClickListener() {
                override fun onItemClick(view: View, holder: ViewHolder, position: Int) {
                    // Dispatch depends on the element's class; section titles and any other type
                    // do nothing on click.
                    when (val data = datas[position]) {
                        is PlayMicroLessonBean -> {
                            // The whole datas list is passed along with the clicked item; in "all"
                            // mode it also contains SearchTitleBean rows.
                            AppUtil.startMicroLesson(supportActivity, null, datas, data)
                        }
                        is LessonsBean -> {
                            AppUtil.startLesson(supportActivity, data)
                        }
                    }
                }
            })
        }
    }

    fun search(searchStr: String) {
        this@SearchResultFragment.searchStr = searchStr
        curPage = 1
        // The query is stored before this check, so a later refresh or load-more uses it even if
        // this call stops here.
        if (!isAdded || _mActivity == null) return
        if (type == SEARCH_ITEMS_ALL) {
            if (emptyview != null) emptyview.findViewById<QMUILoadingView>(R.id.loadding)
        } else {
            search()
        }
    }

    private fun search() {
        val callback: KCallback<String> = object : KCallback<String>() {

            override fun onComplete() {
                super.onComplete()
                refreshLayout?.finishRefresh()
            }


            override fun onFail(code: Int, msg: String?) {
                // A page-1 failure replaces the list with the network-error empty state and also
                // reports the failure to the parent.
                if (1 == curPage) {
                    setEmptyFromNeterror(emptyview)
                    toastMessage(msg)
                    (parentFragment as SearchFragment).fillSearchAllError()
                } else {
                    recyclerHelper.loadMoreError()
                    // Rolled back so that the next load-more requests the same page again, never
                    // going below 1.
                    curPage--
                    if (curPage < 1) curPage = 1
                }
            }

            override fun onSuccess(data: ApiResult<String>?) {
                val list: List<Any>?
                if (type == PurchasedItemsFragment.PURCHASED_ITEMS_MICRO_LESSON) {
                    list = JSON.parseArray(data!!.data, PlayMicroLessonBean::class.java)
                    ZhuGeAnalysis.getInstance().onSearchAudio(searchStr, "实务", (list?.size ?: 0))
                } else {
                    list = JSON.parseArray(data!!.data, LessonsBean::class.java)
                    ZhuGeAnalysis.getInstance().onSearchAudio(searchStr, if (PurchasedItemsFragment.PURCHASED_ITEMS_SERIES_LESSON == type) "系列课" else "专题培训课", (list?.size ?: 0))
                }
                // Page 1 is first forwarded to the parent, then the old results are cleared so the
                // new page replaces them.
                if (1 == curPage) {
                    (parentFragment as SearchFragment).fillSearchAll(type, list ?: emptyList())
                    datas.clear()
                }
                // A null parse result gives -1, which makes the more-pages test below false.
                val count = list?.size ?: -1
                if (list != null) datas.addAll(list)
                adapter.notifyDataSetChanged()
                // More pages are assumed only when a full page came back. For example, 20 items
                // allows load-more, and 13 items ends it.
                recyclerHelper.hasLoadMore(1 == curPage, count >= 20)
                if (datas.isEmpty()) {
                    setEmptyMessage(emptyview)
                } else {
                    if (emptyview != null) emptyview.setVisible(false)
                }
            }
        }
        // The "all" type matches no branch, so no request is sent for it here.
        when (type) {
            SEARCH_ITEMS_MICRO_LESSON -> addAutoCancelStacks(RestClient.instance.querySpeechData("", "", searchStr, curPage, 20, callback))
            SEARCH_ITEMS_SERIES_LESSON -> {
                addAutoCancelStacks(RestClient.instance.queryCourseData(searchStr, true, curPage, 20, callback))
            }
            SEARCH_ITEMS_TRAINING_LESSON -> addAutoCancelStacks(RestClient.instance.queryCourseData(searchStr, false, curPage, 20, callback))
        }
    }

    /**
     * Public entry point that stops the refresh spinner and shows the network-error empty state.
     */
    fun setEmptyFromNetError() {
        refreshLayout?.finishRefresh()
        setEmptyFromNeterror(emptyview)
    }

    companion object {
        const val SEARCHITEMS_KEY = "Search_items_key"
        const val SEARCH_ITEMS_ALL = 0
        const val SEARCH_ITEMS_MICRO_LESSON = 1//实务
        const val SEARCH_ITEMS_SERIES_LESSON = 2//系列课
        const val SEARCH_ITEMS_TRAINING_LESSON = 3//专题培训课

        /**
         * 创建Fragment
         * [type] 搜索项[SEARCH_ITEMS_ALL]/[SEARCH_ITEMS_MICRO_LESSON]/[SEARCH_ITEMS_SERIES_LESSON]/[SEARCH_ITEMS_TRAINING_LESSON]
         */
        fun newInstance(type: Int): SearchResultFragment {
            // The type is stored in the arguments, so onCreate can restore it when the fragment is
            // recreated.
            val fragment = SearchResultFragment()
            val args = Bundle()
            args.putInt(SEARCHITEMS_KEY, type)
            fragment.arguments = args
            return fragment
        }
    }
}
