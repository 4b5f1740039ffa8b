/*
 * Shows a paged list of messages for one notice type, fetched 20 at a time for the current user.
 * newInstance puts the type id and title into the arguments, and onCreate reads them back before
 * init uses them. init sets up the top bar with that title and a back button, tints the list,
 * attaches the adapter and calls onRefresh. onRefresh and onLoadMore set curPage and call
 * getMessageList, whose callback either replaces or appends datas depending on whether curPage is
 * 1, and steps the page back when a later page fails. Each row's read-state background depends on
 * the message status.
 */
package com.velmenex.velmenexQ.business.account

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.quavimex.android.extension.setVisible
import com.quavimex.android.ui.widget.adapter.CommonAdapter
import com.quavimex.android.ui.widget.adapter.base.ViewHolder
import com.quavimex.android.ui.widget.swipemenu.SwipeMenuRecyclerView
import com.vise.xsnow.http.mode.ApiResult
import com.velmenex.velmenexQ.R
import com.velmenex.velmenexQ.api.KCallback
import com.velmenex.velmenexQ.api.RestClient
import com.velmenex.velmenexQ.base.IBottomPlayBarFragment
import com.velmenex.velmenexQ.base.KRecyclerFragment
import com.velmenex.velmenexQ.base.extension.toastMessage
import com.velmenex.velmenexQ.base.widget.EmptyView
import com.velmenex.velmenexQ.business.account.bean.MessageDetailBean

/**
 * Description: 通知详情页
 */
class NotificaionDetailFragment : KRecyclerFragment(), IBottomPlayBarFragment {
    private val emptyView: EmptyView by lazy { EmptyView(_mActivity as Context) }
    /**
     * Default type id used when the arguments carry none.
     */
    private var type = 1
    /**
     * Default title used when the arguments carry none.
     */
    private var title = ""
    private var curPage = 1
    private var datas: ArrayList<MessageDetailBean> = ArrayList()

    companion object {
        const val BUNDLE_NOTIFICAION_TYPE = "notificaion_type"
        const val BUNDLE_NOTIFICAION_TITLE = "notificaion_title"

        // Creates the fragment with its type id and title in the arguments; onCreate reads them
        // back under the same two keys.
        fun newInstance(typeId: Int, title: String): NotificaionDetailFragment {

            val args = Bundle()
            args.putInt(BUNDLE_NOTIFICAION_TYPE, typeId)
            args.putString(BUNDLE_NOTIFICAION_TITLE, title)

            val fragment = NotificaionDetailFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private val adapter: CommonAdapter<MessageDetailBean> by lazy {
        // Holds the datas reference that the request callback changes in place.
        object : CommonAdapter<MessageDetailBean>(_mActivity, R.layout.item_notification_detail, datas) {
            override fun convert(holder: ViewHolder, item: MessageDetailBean, position: Int) {
                holder.setText(R.id.tv_message_username, item.operson)
                holder.setText(R.id.tv_message_content, item.content)
                holder.setText(R.id.tv_message_time, item.create_time)
                val readstateView = holder.getView<View>(R.id.ll_readstate_bg)
                // The read-state view is selected only when status is 0; any other status clears
                // the selection, which matters because rows are reused.
                readstateView.isSelected = item.status == 0
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            // The current field values act as fallbacks when a key is missing.
            type = getInt(BUNDLE_NOTIFICAION_TYPE, type)
            title = getString(BUNDLE_NOTIFICAION_TITLE, title)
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
        // The !! throws if the layout gives no top bar.
        with(topbar!!) {
            setBackgroundDividerEnabled(true)
            //标题
            val centerTextView = setTitle(title) as TextView
            // setTitle's return value is cast to TextView so the title can be made bold.
            centerTextView.setTypeface(Typeface.DEFAULT_BOLD)
            //返回键
            addLeftBackImageButton().setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    finish()
                }
            })
        }
        // Looks up the list view by id in this fragment's view, which must already exist for
        // requireView to succeed.
        with(requireView().findViewById<SwipeMenuRecyclerView>(R.id.recycler)) {
            setBackgroundResource(R.color.k_config_color_bg2)
        }
        recyclerHelper.setLoadMoreAdapter(adapter, emptyView)
        onRefresh()
    }

    private fun getMessageList() {

        // Unlike the notice list, this request also sends the type taken from the arguments.
        addAutoCancelStacks(RestClient.getInstance().getNoticeTypeInfo(type,
                userDataManager.userData.id,
                curPage,
                20,
                object : KCallback<String>() {
                    override fun onComplete() {
                        super.onComplete()
                        refreshLayout?.apply { finishRefresh() }
                    }

                    // A failed first page shows a toast and an error empty view. A failed later
                    // page reports a load-more error and rolls the page back.
                    override fun onFail(code: Int, message: String?) {
                        if (1 == curPage) {
                            this@NotificaionDetailFragment.toastMessage(message)
                            setEmptyFromNeterror(emptyView)
                        } else {
                            recyclerHelper.loadMoreError()
                            // Rolling back lets the next load-more ask for the failed page again;
                            // the clamp keeps curPage at least 1.
                            curPage--
                            if (curPage < 1) curPage = 1
                        }
                    }

                    override fun onSuccess(data: ApiResult<String>?) {
                        // The !! throws if the callback gets a null result.
                        val loadDatas = JSON.parseArray(data!!.data, MessageDetailBean::class.java)
                        // Only a page-1 response clears the old rows, so later pages are appended
                        // below them.
                        if (1 == curPage) datas.clear()
                        // size is -1 when parsing gives null. For example, 20 items means more may
                        // follow, 12 means none, and -1 means none.
                        val size = loadDatas?.apply {
                            datas.addAll(this);
                        }?.size ?: -1
                        adapter.notifyDataSetChanged()
                        recyclerHelper.hasLoadMore(1 == curPage, size >= 20)
                        // The empty message appears only when no rows have been collected across
                        // all loaded pages.
                        if (datas.isEmpty()) setEmptyMessage(emptyView) else emptyView.setVisible(false)
                    }
                }))
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_base_pullreclyerview_with_topbar
    }
}
