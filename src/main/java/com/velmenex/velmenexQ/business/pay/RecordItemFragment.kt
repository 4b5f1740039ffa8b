/*
 * Lists one kind of payment record, 20 per page, with refresh, load-more and an empty view. The
 * type picks both the endpoint and the bean class the JSON array is parsed into, and convert tells
 * rows apart by class. Rewards parse as payment records. Page 1 replaces the rows and later pages
 * append.
 */
package com.velmenex.velmenexQ.business.pay

import android.os.Bundle
import com.alibaba.fastjson.JSON
import com.quavimex.android.extension.setVisible
import com.quavimex.android.ui.widget.adapter.CommonAdapter
import com.quavimex.android.ui.widget.adapter.base.ViewHolder
import com.vise.xsnow.http.mode.ApiResult
import com.velmenex.velmenexQ.api.KCallback
import com.velmenex.velmenexQ.api.RestClient
import com.velmenex.velmenexQ.base.KRecyclerFragment
import com.velmenex.velmenexQ.base.extension.toastMessage
import com.velmenex.velmenexQ.base.widget.EmptyView
import com.velmenex.velmenexQ.business.account.bean.RechargeBean
import com.velmenex.velmenexQ.business.pay.model.PaymentRecordBean

/**
 * One tab of the payment records, pages of 20: purchases, recharges or rewards, each row its
 * title (or amount) and time.
 */
class RecordItemFragment : KRecyclerFragment() {

    companion object {
        /**
         * Stored in the arguments; any other value loads purchases.
         */
        const val RECORD_ITEMS_PAY = 0
        const val RECORD_ITEMS_RECHARGE = 1
        const val RECORD_ITEMS_REWARD = 2
        private const val KEY_TYPE = "type"

        fun newInstance(type: Int) = RecordItemFragment().apply {
            arguments = Bundle().apply { putInt(KEY_TYPE, type) }
        }
    }

    /**
     * No arguments means purchases.
     */
    private val type by lazy { arguments?.getInt(KEY_TYPE) ?: RECORD_ITEMS_PAY }
    private val emptyview by lazy { EmptyView(_mActivity) }
    private var curPage = 1
    /** PaymentRecordBean rows, or RechargeBean rows for recharges. */
    private val datas = ArrayList<Any>()

    private val adapter by lazy {
        object : CommonAdapter<Any>(_mActivity, android.R.layout.simple_list_item_2, datas) {
            override fun convert(holder: ViewHolder, item: Any, position: Int) {
                if (item is RechargeBean) {
                    // A missing amount shows as 0.0.
                    holder.setText(android.R.id.text1, "充值 ${item.charge_sum ?: 0f}")
                    holder.setText(android.R.id.text2, item.create_time)
                } else if (item is PaymentRecordBean) {
                    holder.setText(android.R.id.text1, "${item.title}  ¥${item.price}")
                    // An empty pay time falls back to the creation time.
                    holder.setText(android.R.id.text2, item.pay_time.ifEmpty { item.create_time })
                }
            }
        }
    }

    override fun init(savedInstanceState: Bundle?) {
        recyclerHelper.setLoadMoreAdapter(adapter, emptyview)
        onRefresh()
    }

    override fun onRefresh() {
        curPage = 1
        load()
    }

    override fun onLoadMore() {
        // Bumped before load so the next page is requested; onFail steps it back.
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
                // If page 1 fails, a toast and the network-error empty view are shown. If a later
                // page fails, a load-more error is shown and the page steps back for a retry.
                if (curPage == 1) {
                    toastMessage(message)
                    setEmptyFromNeterror(emptyview)
                } else {
                    recyclerHelper.loadMoreError()
                    curPage--
                }
            }

            override fun onSuccess(data: ApiResult<String>?) {
                val json = data!!.data
                // Recharges parse as RechargeBean and everything else as PaymentRecordBean,
                // matching the branches in convert; a null parse counts as empty.
                val list: List<Any> = (if (type == RECORD_ITEMS_RECHARGE) JSON.parseArray(json, RechargeBean::class.java)
                        else JSON.parseArray(json, PaymentRecordBean::class.java)) ?: emptyList()
                if (curPage == 1) datas.clear()
                datas.addAll(list)
                adapter.notifyDataSetChanged()
                // Passes whether this was page 1 and whether a full page of 20 came back, which
                // decides whether more can load.
                recyclerHelper.hasLoadMore(curPage == 1, list.size >= 20)
                if (datas.isEmpty()) setEmptyMessage(emptyview) else emptyview.setVisible(false)
            }
        }
        val userId = userDataManager.userData.id
        // Each type has its own endpoint, all with a page size of 20.
        addAutoCancelStacks(when (type) {
            RECORD_ITEMS_RECHARGE -> RestClient.instance.rechargeList(userId, curPage, 20, callback)
            RECORD_ITEMS_REWARD -> RestClient.instance.myRewardList(userId, curPage, 20, callback)
            else -> RestClient.instance.alreadyBoughtList(userId, curPage, 20, callback)
        })
    }
}
