/*
 * Shows a paged list of trial-read lessons for one course, fetched from RestClient 20 at a time.
 * onRefresh resets curPage to 1 and onLoadMore increments it, and both go through getFreeReadList.
 * Its callback clears or appends to datas, the same list the adapter was built with, then tells
 * recyclerHelper whether more pages remain and shows or hides the empty view. Tapping a row opens
 * PlayWebFragment for that lesson along with share data. The course id comes from the arguments
 * that newInstance sets, and onCreate reads it before init runs.
 */
package com.velmenex.velmenexQ.business.play.lesson

import android.os.Bundle
import android.view.View

import com.alibaba.fastjson.JSON
import com.free.hookup.dating.apps.wild.constant.AppConstant
import com.facebook.drawee.view.SimpleDraweeView
import com.quavimex.android.extension.setImageUriAndDefImage
import com.quavimex.android.extension.setVisible
import com.quavimex.android.ui.widget.adapter.CommonAdapter
import com.quavimex.android.ui.widget.adapter.base.ViewHolder
import com.quavimex.android.ui.widget.adapter.listener.SimpleOnItemClickListener
import com.vise.xsnow.http.mode.ApiResult
import com.velmenex.velmenexQ.R
import com.velmenex.velmenexQ.api.KCallback
import com.velmenex.velmenexQ.api.RestClient
import com.velmenex.velmenexQ.base.IBottomPlayBarFragment
import com.velmenex.velmenexQ.base.KRecyclerFragment
import com.velmenex.velmenexQ.base.extension.addNomalItemDecoration
import com.velmenex.velmenexQ.base.extension.toastMessage
import com.velmenex.velmenexQ.base.widget.EmptyView
import com.velmenex.velmenexQ.business.play.PlayWebFragment
import com.velmenex.velmenexQ.business.play.bean.PlayLessonBean
import com.velmenex.velmenexQ.business.play.bean.ShareBean

class TryReadCourseListFragment : KRecyclerFragment(), IBottomPlayBarFragment {

    override fun getLayoutId(): Int {
        return R.layout.fragment_base_pullreclyerview_with_topbar
    }

    /**
     * Stays 0 when no argument was supplied.
     */
    private var courseId = 0
    /**
     * The adapter holds this exact list, so rows update only through in-place changes followed by
     * notifyDataSetChanged; assigning a new list would leave the adapter on the old one.
     */
    var datas: ArrayList<PlayLessonBean> = arrayListOf()
    /**
     * Page numbers start at 1, and page 1 means a fresh load that replaces the list.
     */
    private var curPage = 1


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            courseId = it.getInt(COURSEID_KEY, courseId)
        }
    }

    private val emptyview: EmptyView by lazy {
        EmptyView(_mActivity)
    }

    private val adapter: CommonAdapter<PlayLessonBean> by lazy {
        object : CommonAdapter<PlayLessonBean>(activity, R.layout.item_try_read, datas) {
            override fun convert(holder: ViewHolder, item: PlayLessonBean, position: Int) {
                val ivHeader = holder.getView<SimpleDraweeView>(R.id.sdv_icon)
                ivHeader.setImageUriAndDefImage(item.audio_picture, R.drawable.iv_default_img)
                holder.setText(R.id.tv_title, item.ctitle)
                holder.setText(R.id.tv_time, item.create_time)
            }
        }.apply {
            setOnItemClickListener(object : SimpleOnItemClickListener() {
                override fun onItemClick(view: View, holder: ViewHolder, position: Int) {
                    // The position indexes datas directly, because the adapter draws its rows from
                    // the same list.
                    val lessonBean = datas[position]
                    // The share target formats the lesson id into AppConstant.COURSEWARE_URL and
                    // adds the lesson title, content and course picture.
                    start(PlayWebFragment.newInstance(null, AppConstant.WEB_TYPE_TRY_READ, null, lessonBean, ShareBean(String.format(AppConstant.COURSEWARE_URL, lessonBean.id),lessonBean.title,lessonBean.content,lessonBean.course_picture)))
                }
            })
        }
    }

    override fun init(savedInstanceState: Bundle?) {
        initTopbar(R.string.try_read)
        // This first access builds the lazy adapter over datas.
        recyclerHelper.setLoadMoreAdapter(adapter, emptyview)
        recyclerView!!.addNomalItemDecoration()
        onRefresh()
    }


    override fun onRefresh() {
        curPage = 1
        getFreeReadList()
    }

    override fun onLoadMore() {
        // The page is advanced before the request, and onFail steps it back.
        curPage++
        getFreeReadList()
    }


    private fun getFreeReadList() {
        addAutoCancelStacks(RestClient.getInstance().getFreereadList(courseId, curPage, 20, object : KCallback<String>() {
            override fun onSuccess(data: ApiResult<String>?) {
                // If parsing yields null, datas is left unchanged and resultNum becomes -1.
                val result = JSON.parseArray(data!!.data, PlayLessonBean::class.java)
                // The list is cleared only for page 1, so a refresh replaces the rows and later
                // pages are appended.
                if (1 == curPage) {
                    datas.clear()
                }
                val resultNum = result?.let {
                    datas.addAll(it)
                    it.size
                } ?: -1
                adapter.notifyDataSetChanged()
                // a full page of 20 means more may follow
                recyclerHelper.hasLoadMore(1 == curPage, if (resultNum < 20) false else true)
                // The check covers the whole list, so an empty later page does not bring back the
                // empty view.
                if (datas.isEmpty()) {
                    setEmptyMessage(emptyview)
                } else {
                    emptyview.setVisible(false)
                }
            }

            override fun onFail(code: Int, message: String?) {
                // A failed first page shows the network-error empty view and a toast, and the
                // existing rows are left in place.
                if (1 == curPage) {
                    setEmptyFromNeterror(emptyview)
                    toastMessage(message)
                } else {
                    recyclerHelper.loadMoreError()
                    // Example: if page 3 fails, curPage goes back to 2, so the next load-more asks
                    // for page 3 again; the clamp stops it from dropping below 1.
                    curPage -= 1
                    if (curPage < 1) curPage = 1
                }
            }

            // This runs after either success or failure, ending the pull-to-refresh indicator when
            // the layout exists.
            override fun onComplete() {
                super.onComplete()
                refreshLayout?.finishRefresh()
            }

        }))
    }

    override fun scrollView(): View? {
        return recyclerView
    }

    companion object {
        val COURSEID_KEY = "courseId"
        /**
         * The id is stored under COURSEID_KEY, which onCreate reads back.
         */
        fun newInstance(id: Int): TryReadCourseListFragment {
            val tryReadCourseActivity = TryReadCourseListFragment()
            tryReadCourseActivity.arguments = Bundle().apply {
                putInt(COURSEID_KEY, id)
            }
            return tryReadCourseActivity
        }
    }

}
