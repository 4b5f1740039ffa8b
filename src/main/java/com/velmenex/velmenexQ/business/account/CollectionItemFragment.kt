/*
 * Shows one kind of the user's collected items in a paged list with refresh, load-more and an
 * empty view. load picks the endpoint by type and shares one callback, which replaces the rows on
 * page 1 and appends later pages. A tap on a course lesson fetches its details and starts the
 * player with it as the only entry; other types hand the id to MainActivity. A long press asks for
 * confirmation, then removes the item on the server and, on success, from the list.
 */
package com.velmenex.velmenexQ.business.account

import android.os.Bundle
import android.view.View
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.quavimex.android.extension.setVisible
import com.quavimex.android.ui.widget.adapter.CommonAdapter
import com.quavimex.android.ui.widget.adapter.base.ViewHolder
import com.quavimex.android.ui.widget.adapter.listener.SimpleOnItemClickListener
import com.vise.xsnow.http.mode.ApiResult
import com.velmenex.velmenexQ.activitys.MainActivity
import com.velmenex.velmenexQ.api.KCallback
import com.velmenex.velmenexQ.api.RestClient
import com.velmenex.velmenexQ.base.IBottomPlayBarFragment
import com.velmenex.velmenexQ.base.KRecyclerFragment
import com.velmenex.velmenexQ.base.extension.toastMessage
import com.velmenex.velmenexQ.base.widget.EmptyView
import com.velmenex.velmenexQ.business.account.bean.CollectBean
import com.velmenex.velmenexQ.business.play.PlayFragment
import com.velmenex.velmenexQ.business.play.bean.PlayLessonBean
import com.velmenex.velmenexQ.dialogs.KDialog
import com.velmenex.velmenexQ.base.player.PlayListManager

/**
 * One tab of My collection, pages of 20: type 1 collected course lessons, 2 collected micro lessons.
 * A tap opens the item, a long press removes it.
 */
class CollectionItemFragment : KRecyclerFragment(), IBottomPlayBarFragment {

    companion object {
        private const val KEY_TYPE = "type"

        fun newInstance(type: Int) = CollectionItemFragment().apply {
            arguments = Bundle().apply { putInt(KEY_TYPE, type) }
        }
    }

    /**
     * Without arguments the type is 1; any value other than 1 takes the micro lesson paths.
     */
    private val type by lazy { arguments?.getInt(KEY_TYPE) ?: 1 }
    private val emptyview by lazy { EmptyView(_mActivity) }
    /**
     * 1-based page number; raised before a load-more and lowered back if that load fails.
     */
    private var curPage = 1
    private val datas = ArrayList<CollectBean>()

    private val adapter by lazy {
        // Uses the platform two-line row: the title above, the collect time below.
        object : CommonAdapter<CollectBean>(_mActivity, android.R.layout.simple_list_item_2, datas) {
            override fun convert(holder: ViewHolder, item: CollectBean, position: Int) {
                holder.setText(android.R.id.text1, item.title)
                holder.setText(android.R.id.text2, "收藏于 ${item.create_time}")
            }
        }.apply {
            setOnItemClickListener(object : SimpleOnItemClickListener() {
                override fun onItemClick(view: View, holder: ViewHolder, position: Int) {
                    val item = datas[position]
                    // Other types go through MainActivity, so the host activity must be one for
                    // the cast to hold.
                    if (type == 1) openLesson(item.cid) else (_mActivity as MainActivity).getMicroLesson(item.cid)
                }

                override fun onItemLongClick(view: View, holder: ViewHolder, position: Int): Boolean {
                    val item = datas[position]
                    KDialog.MessageDialogBuilder(_mActivity)
                            .setTitle("提示")
                            .setMessage("确定取消收藏《${item.title}》?")
                            .setActionText("确定") { removeCollect(item) }
                            .show()
                    // Consumes the long press so no tap follows; removal runs only if the dialog's
                    // action is chosen.
                    return true
                }
            })
        }
    }

    /** MyCollectionFragment already leaves room for the play bar under its pager. */
    override fun scrollView(): View? = null

    override fun init(savedInstanceState: Bundle?) {
        // The helper wraps the adapter with load-more and the empty view, so it is set before the
        // first load.
        recyclerHelper.setLoadMoreAdapter(adapter, emptyview)
        onRefresh()
    }

    override fun onRefresh() {
        curPage = 1
        load()
    }

    override fun onLoadMore() {
        curPage++
        load()
    }

    /** A collected lesson opens in the player on its own. */
    private fun openLesson(cid: Int) {
        showLoadingDialog()
        addAutoCancelStacks(RestClient.instance.getCourseContentInfo(cid, object : KCallback<PlayLessonBean>() {
            override fun onComplete() {
                super.onComplete()
                dismissLoadingDialog()
            }

            override fun onFail(code: Int, message: String?) {
                toastMessage(message)
            }

            override fun onSuccess(data: ApiResult<PlayLessonBean>?) {
                val lesson = data!!.data
                // Replaces the play list with only this lesson; the player opens only when the
                // manager returns true.
                if (PlayListManager.getInstance().setPlayListAudios(null, listOf(lesson), lesson, true)) {
                    supportActivity.start(PlayFragment.newInstance(lesson))
                }
            }
        }))
    }

    private fun removeCollect(item: CollectBean) {
        // The server removal comes first; the list changes only in onSuccess.
        addAutoCancelStacks(RestClient.instance.delCollect(item.cid, userDataManager.userData.id, item.type.toString(), object : KCallback<JSONObject>() {
            override fun onFail(code: Int, message: String?) {
                toastMessage(message)
            }

            override fun onSuccess(data: ApiResult<JSONObject>?) {
                // Removed by object, so the right row goes even if positions have moved.
                datas.remove(item)
                adapter.notifyDataSetChanged()
                // Removing the last row shows the empty view without a reload.
                if (datas.isEmpty()) setEmptyMessage(emptyview)
            }
        }))
    }

    private fun load() {
        val callback = object : KCallback<String>() {
            override fun onComplete() {
                super.onComplete()
                refreshLayout?.finishRefresh()
            }

            override fun onFail(code: Int, message: String?) {
                // If page 1 fails, the network-error empty view is shown. If a later page fails,
                // the rows stay, a load-more error is shown, and the page steps back so a retry
                // asks for the same page again.
                if (curPage == 1) {
                    toastMessage(message)
                    setEmptyFromNeterror(emptyview)
                } else {
                    recyclerHelper.loadMoreError()
                    curPage--
                }
            }

            override fun onSuccess(data: ApiResult<String>?) {
                // A null parse result counts as an empty page.
                val list = JSON.parseArray(data!!.data, CollectBean::class.java) ?: emptyList<CollectBean>()
                if (curPage == 1) datas.clear()
                datas.addAll(list)
                adapter.notifyDataSetChanged()
                // Fewer than 20 rows means the last page: 20 rows on page 1 allows load-more, and
                // 7 on page 3 stops it.
                recyclerHelper.hasLoadMore(curPage == 1, list.size >= 20)
                // Checks the whole list, so an empty later page keeps the earlier rows shown.
                if (datas.isEmpty()) setEmptyMessage(emptyview) else emptyview.setVisible(false)
            }
        }
        val userId = userDataManager.userData.id
        addAutoCancelStacks(if (type == 1) RestClient.instance.getCollectCourseContent(userId, curPage, 20, callback)
                else RestClient.instance.getCollect(userId, curPage, 20, callback))
    }
}
