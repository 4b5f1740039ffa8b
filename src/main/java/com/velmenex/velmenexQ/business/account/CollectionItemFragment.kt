package com.velmenex.velmenexQ.business.account

import android.os.Bundle
import android.view.View
import com.alibaba.fastjson.JSON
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

/**
 * One tab of My collection, pages of 20: type 1 collected courses, 2 collected micro lessons. A
 * tap opens the item.
 */
class CollectionItemFragment : KRecyclerFragment(), IBottomPlayBarFragment {

    companion object {
        private const val KEY_TYPE = "type"

        fun newInstance(type: Int) = CollectionItemFragment().apply {
            arguments = Bundle().apply { putInt(KEY_TYPE, type) }
        }
    }

    private val type by lazy { arguments?.getInt(KEY_TYPE) ?: 1 }
    private val emptyview by lazy { EmptyView(_mActivity) }
    private var curPage = 1
    private val datas = ArrayList<CollectBean>()

    private val adapter by lazy {
        object : CommonAdapter<CollectBean>(_mActivity, android.R.layout.simple_list_item_2, datas) {
            override fun convert(holder: ViewHolder, item: CollectBean, position: Int) {
                holder.setText(android.R.id.text1, item.title)
                holder.setText(android.R.id.text2, "收藏于 ${item.create_time}")
            }
        }.apply {
            setOnItemClickListener(object : SimpleOnItemClickListener() {
                override fun onItemClick(view: View, holder: ViewHolder, position: Int) {
                    val item = datas[position]
                    val main = _mActivity as MainActivity
                    if (type == 1) main.getCourseInfo(item.cid) else main.getMicroLesson(item.cid)
                }
            })
        }
    }

    /** MyCollectionFragment already leaves room for the play bar under its pager. */
    override fun scrollView(): View? = null

    override fun init(savedInstanceState: Bundle?) {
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

    private fun load() {
        val callback = object : KCallback<String>() {
            override fun onComplete() {
                super.onComplete()
                refreshLayout?.finishRefresh()
            }

            override fun onFail(code: Int, message: String?) {
                if (curPage == 1) {
                    toastMessage(message)
                    setEmptyFromNeterror(emptyview)
                } else {
                    recyclerHelper.loadMoreError()
                    curPage--
                }
            }

            override fun onSuccess(data: ApiResult<String>?) {
                val list = JSON.parseArray(data!!.data, CollectBean::class.java) ?: emptyList<CollectBean>()
                if (curPage == 1) datas.clear()
                datas.addAll(list)
                adapter.notifyDataSetChanged()
                recyclerHelper.hasLoadMore(curPage == 1, list.size >= 20)
                if (datas.isEmpty()) setEmptyMessage(emptyview) else emptyview.setVisible(false)
            }
        }
        val userId = userDataManager.userData.id
        addAutoCancelStacks(if (type == 1) RestClient.instance.getCollectCourseContent(userId, curPage, 20, callback)
                else RestClient.instance.getCollect(userId, curPage, 20, callback))
    }
}
