/*
 * Shows the current user's notices as a paged list, fetched 20 at a time and drawn by an item
 * adapter; tapping a row opens the detail screen for that notice. init attaches the adapter to
 * recyclerHelper and calls onRefresh. onRefresh resets curPage to 1 and onLoadMore advances it,
 * and both then call getMessageList. Its callback reads curPage: page 1 replaces the list and
 * shows an error state on failure, while later pages append and step curPage back on failure.
 * datas is the list the adapter was built with, so it is changed in place and never reassigned.
 */
package com.velmenex.velmenexQ.business.account

import android.content.Context
import android.os.Bundle
import android.view.View
import com.alibaba.fastjson.JSON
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
import com.velmenex.velmenexQ.base.extension.toastMessage
import com.velmenex.velmenexQ.base.widget.EmptyView
import com.velmenex.velmenexQ.business.account.bean.NoticeBean

/**
 * 通知列表页
 */
class NoticesFragment : KRecyclerFragment(), IBottomPlayBarFragment {
    private val emptyview: EmptyView by lazy { EmptyView(_mActivity as Context) }
    private var curPage = 1
    private var datas = ArrayList<NoticeBean>()
    private val adapter by lazy {
        // Built with the same datas reference that onSuccess fills, so notifyDataSetChanged shows
        // whatever the callback added.
        object : CommonAdapter<NoticeBean>(_mActivity, R.layout.item_notice, datas) {
            override fun convert(holder: ViewHolder, item: NoticeBean, position: Int) {
                // Only typeId 1 gets the system icon; every other value gets the update icon.
                holder.setImageResource(R.id.icon, if (item.typeId == 1) R.drawable.system else R.drawable.update)
                holder.setText(R.id.tvTitle, item.content)
                holder.setText(R.id.tvMessageType, item.type)
                holder.setText(R.id.tvMessageTime, item.create_time)
            }
        }.apply {
            setOnItemClickListener(object : SimpleOnItemClickListener() {
                override fun onItemClick(view: View, holder: ViewHolder, position: Int) {
                    // The position indexes datas directly, which is the same list the adapter
                    // displays.
                    val bean = datas[position] as NoticeBean
                    // typeId and the type label become the detail screen's request type and its
                    // title.
                    supportActivity.start(NotificaionDetailFragment.newInstance(bean.typeId, bean.type))
                }
            })
        }
    }

    override fun onRefresh() {
        curPage = 1
        getMessageList()
    }

    override fun onLoadMore() {
        curPage++
        getMessageList()
    }

    override fun scrollView(): View? {
        return recyclerView as View
    }

    override fun init(savedInstanceState: Bundle?) {
        initTopbar(R.string.my_notification)
        recyclerHelper.setLoadMoreAdapter(adapter, emptyview)
        onRefresh()
    }

    private fun getMessageList() {
        addAutoCancelStacks(RestClient.getInstance().getNotice(userDataManager.userData.id,
                curPage,
                20,
                object : KCallback<String>() {
                    override fun onComplete() {
                        super.onComplete()
                        // Skipped when refreshLayout is null.
                        refreshLayout?.apply { finishRefresh() }
                    }

                    override fun onFail(code: Int, message: String?) {
                        // Page 1 is a refresh, so its failure is shown as a toast plus an error
                        // empty view instead of a load-more error.
                        if (1 == curPage) {
                            this@NoticesFragment.toastMessage(message)
                            setEmptyFromNeterror(emptyview)
                        } else {
                            recyclerHelper.loadMoreError()
                            // Steps back to the page that failed so the next load-more asks for it
                            // again, and the clamp below keeps the page at least 1.
                            curPage--
                            if (curPage < 1) curPage = 1
                        }
                    }

                    override fun onSuccess(data: ApiResult<String>?) {
                        // The !! throws if the callback gets a null result; the payload is a JSON
                        // array parsed into beans.
                        val loadDatas = JSON.parseArray(data!!.data, NoticeBean::class.java)
                        if (1 == curPage) datas.clear()
                        // size is the number of items on this page, or -1 when parsing gives null.
                        // For example, 20 items means more may follow, 7 means none, and null (-1)
                        // also means none.
                        val size = loadDatas?.apply {
                            datas.addAll(this);
                        }?.size ?: -1
                        adapter.notifyDataSetChanged()
                        // The first argument marks a first-page load. More pages are expected only
                        // when a full page of 20 arrived.
                        recyclerHelper.hasLoadMore(1 == curPage, size >= 20)
                        // Checks the whole accumulated list, not just this page, so an empty later
                        // page keeps the items already shown.
                        if (datas.isEmpty()) setEmptyMessage(emptyview) else emptyview.setVisible(false)
                    }
                }))
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_base_pullreclyerview_with_topbar
    }
}
