/*
 * Shows the user's left messages as a paged, pull-to-refresh list with expandable content,
 * lecturer replies, deletion and a jump to the related lesson. init attaches the lazily built
 * adapter and empty view to recyclerHelper, then onRefresh and onLoadMore set curPage and call
 * getMessageList, whose callback fills datas, the same list the adapter renders. A row's delete
 * button calls delMessage, and a row click calls getCourseContentInfo, which opens PlayWebFragment
 * with the fetched lesson. Each request is registered through addAutoCancelStacks, and the loading
 * dialog opened by delete and lesson lookup is closed in onComplete.
 */
package com.velmenex.velmenexQ.business.account

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.free.hookup.dating.apps.wild.constant.AppConstant
import com.quavimex.android.extension.setVisible
import com.quavimex.android.ui.widget.adapter.CommonAdapter
import com.quavimex.android.ui.widget.adapter.base.ViewHolder
import com.quavimex.android.ui.widget.adapter.listener.SimpleOnItemClickListener
import com.vise.xsnow.http.mode.ApiResult
import com.velmenex.velmenexQ.R
import com.velmenex.velmenexQ.analysis.ZhuGeAnalysis
import com.velmenex.velmenexQ.api.KCallback
import com.velmenex.velmenexQ.api.RestClient
import com.velmenex.velmenexQ.base.IBottomPlayBarFragment
import com.velmenex.velmenexQ.base.KRecyclerFragment
import com.velmenex.velmenexQ.base.extension.getColorCompat
import com.velmenex.velmenexQ.base.extension.toastMessage
import com.velmenex.velmenexQ.base.widget.EmptyView
import com.velmenex.velmenexQ.business.account.bean.LeaveMessageBean
import com.velmenex.velmenexQ.business.play.PlayWebFragment
import com.velmenex.velmenexQ.business.play.bean.PlayLessonBean

class MessagesFragment : KRecyclerFragment(), IBottomPlayBarFragment {

    /**
     * Resets to the first page, so onSuccess clears datas before adding the results instead of
     * appending them.
     */
    override fun onRefresh() {
        curPage = 1
        getMessageList()
    }

    /**
     * Advances before the request; onFail steps it back, so a failed page is requested again on
     * the next load more.
     */
    override fun onLoadMore() {
        curPage++
        getMessageList()
    }

    override fun scrollView(): View? = recyclerView

    override fun getLayoutId() = R.layout.fragment_base_pullreclyerview_with_topbar

    private val emptyview by lazy { EmptyView(_mActivity) }
    /**
     * One-based page index shared by the request and its callbacks; page 1 means a fresh list.
     */
    private var curPage = 1
    /**
     * Backing list handed to the adapter, so the callbacks change it in place and then notify the
     * adapter.
     */
    var datas = ArrayList<LeaveMessageBean>()

    private val adapter by lazy {
        object :
                CommonAdapter<LeaveMessageBean>(_mActivity, R.layout.item_leave_message, datas) {

            override fun convert(viewHolder: ViewHolder, item: LeaveMessageBean, position: Int) {
                viewHolder.setText(R.id.tv_title, item.title)
                viewHolder.setText(R.id.tv_create_time, "编写于 ${item.create_time}")

                viewHolder.setText(R.id.tv_like, "${item.applaudCount}人点赞")

                //回复
                viewHolder.getView<View>(R.id.layout_replay).setVisible(!item.reply_lecturer.isNullOrEmpty())
                val str = "讲师回复: ${item.reply}"
                val spannableString = SpannableStringBuilder(str)
                val colorSpan = ForegroundColorSpan(_mActivity.getColorCompat(R.color.color_main))
                // Colours characters 0 to 3, the four-character label before the colon, in the
                // main colour; EXCLUSIVE_EXCLUSIVE keeps the colour from spreading to text
                // inserted at either edge.
                spannableString.setSpan(colorSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                viewHolder.getView<TextView>(R.id.tv_replay_content).text = spannableString

                viewHolder.setText(R.id.tv_replay_time, item.reply_time)

                val tv_content = viewHolder.getView<TextView>(R.id.tv_content)
                tv_content.text = item.content

                // 查看全部\收起
                val btn_show = viewHolder.getView<TextView>(R.id.btn_show)
                // Posted so lineCount is read after the TextView has been laid out; before layout
                // it would be zero.
                tv_content.post {
                    //判断绘制之后，textview的行数
                    btn_show?.setVisible(tv_content.lineCount > 4)
                }
                // The expanded state lives on the bean, so a recycled view holder shows each
                // message as it was last left. In the collapsed branch the button is made visible
                // first, and the posted check above may hide it afterwards.
                btn_show.isSelected = item.isexpand
                if (item.isexpand) {
                    tv_content.maxLines = Int.MAX_VALUE
                    btn_show.setText(R.string.minify)
                } else {
                    btn_show.setText(R.string.view_all)
                    tv_content.maxLines = 4
                    btn_show.visibility = View.VISIBLE
                }

                btn_show.setOnClickListener {
                    // Flips the bean flag and applies the same two states as the binding above;
                    // requestLayout makes the row remeasure to its new height.
                    item.isexpand = !item.isexpand
                    btn_show.isSelected = item.isexpand
                    if (item.isexpand) {
                        btn_show.setText(R.string.minify)
                        tv_content.maxLines = Int.MAX_VALUE
                        tv_content.requestLayout()
                    } else {
                        btn_show.setText(R.string.view_all)
                        tv_content.maxLines = 4
                        tv_content.requestLayout()
                    }
                }

                viewHolder.getView<View>(R.id.tv_del).setOnClickListener {
                    // Deletes by server id, not by adapter position.
                    delMessage(item.id)
                }
            }
        }.apply {
            setOnItemClickListener(object : SimpleOnItemClickListener() {
                override fun onItemClick(view: View, holder: ViewHolder, position: Int) {
                    // The position indexes datas directly, so this relies on datas matching the
                    // adapter rows.
                    getCourseContentInfo(datas[position].course_id)
                }
            })
        }
    }

    override fun init(savedInstanceState: Bundle?) {
        initTopbar(R.string.my_message)
        // The adapter must be attached before onRefresh so the first response has a list to render
        // into.
        recyclerHelper.setLoadMoreAdapter(adapter, emptyview)
        onRefresh()
        // Paired with onPageEnd in onDestroyView.
        ZhuGeAnalysis.getInstance().onPageStart("我的->消息中心")
    }

    private fun getMessageList() {
        addAutoCancelStacks(
                RestClient.getInstance().getMyMessageList(curPage, 20, object : KCallback<String>() {

                    override fun onComplete() {
                        super.onComplete()
                        // Stops the pull-to-refresh spinner once the request finishes.
                        refreshLayout?.finishRefresh()
                    }

                    override fun onFail(code: Int, message: String?) {
                        // A failed first page switches the empty view to its network-error state;
                        // later pages only mark load more as failed.
                        if (1 == curPage) {
                            toastMessage(message)
                            setEmptyFromNeterror(emptyview)
                        } else {
                            recyclerHelper.loadMoreError()
                            curPage--
                            if (curPage < 1) {
                                curPage = 1
                            }
                        }
                    }

                    override fun onSuccess(data: ApiResult<String>?) {
                        // The response body is a JSON array string, and data is taken as non-null
                        // here.
                        val mutableList = JSON.parseArray(data!!.data, LeaveMessageBean::class.java)
                        if (1 == curPage) {
                            datas.clear()
                        }

                        // listSize is -1 when parsing yields null, which then counts as a short
                        // page.
                        val listSize = mutableList?.run {
                            datas.addAll(mutableList)
                            size
                        } ?: -1

                        adapter.notifyDataSetChanged()
                        // Load more stays enabled only when a full page of 20 came back: 20 items
                        // keeps it on, while 7 items or -1 turns it off.
                        recyclerHelper.hasLoadMore(curPage == 1, listSize >= 20)
                        if (datas.isEmpty()) {
                            setEmptyMessage(emptyview)
                        } else {
                            emptyview.setVisible(false)
                        }
                    }
                }))
    }

    internal fun delMessage(commentId: Int) {
        showLoadingDialog()
        addAutoCancelStacks(
                RestClient.getInstance().delMessage(commentId.toString(), object : KCallback<JSONObject>() {

                    override fun onComplete() {
                        super.onComplete()
                        dismissLoadingDialog()
                    }

                    override fun onFail(code: Int, message: String?) {
                        toastMessage(message)
                    }

                    override fun onSuccess(data: ApiResult<JSONObject>?) {
                        // Removes the row that currently holds this message id, once the server
                        // confirms the delete.
                        val index = datas.indexOfFirst { it.id == commentId }
                        if (index >= 0) {
                            adapter.remove(index)
                        }
                        // Shows the empty message once the last listed message has been deleted.
                        if (datas.isEmpty()) {
                            setEmptyMessage(emptyview)
                        }
                    }
                }))
    }

    internal fun getCourseContentInfo(id: Int) {
        showLoadingDialog()
        addAutoCancelStacks(
                RestClient.getInstance().getCourseContentInfo(id, object : KCallback<PlayLessonBean>() {

                    override fun onComplete() {
                        super.onComplete()
                        dismissLoadingDialog()
                    }

                    override fun onFail(code: Int, message: String?) {
                        toastMessage(message)
                    }

                    override fun onSuccess(data: ApiResult<PlayLessonBean>?) {
                        val bean = data!!.data
                        // Opens the lesson screen with the fetched bean; data is taken as non-null
                        // here.
                        start(PlayWebFragment.newInstance(type = AppConstant.WEB_TYPE_LESSON_MQK, lesson = bean))
                    }
                }))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        ZhuGeAnalysis.getInstance().onPageEnd("我的->消息中心")
    }

}
