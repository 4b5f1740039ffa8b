/*
 * Displays feedback entries fetched page by page from RestClient.feedbackList, 20 per request, in
 * the pull-to-refresh list that KRecyclerFragment provides. onRefresh and onLoadMore set curPage
 * and then call getFeedbackList. Its callback adds the parsed FeedbackListBean items to datas, the
 * list that backs the adapter. Each row shows a time, the content, an optional reply and a
 * horizontal strip of images built from a comma-separated URL string, and tapping an image opens
 * ImagePreviewActivity. curPage is the state that both steps share: the callback reads it to
 * decide whether to clear the rows, show the empty view or report only a load-more failure.
 */
package com.velmenex.velmenexQ.business.feedback

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.alibaba.fastjson.JSON
import com.facebook.drawee.view.SimpleDraweeView
import com.quavimex.android.extension.setImageUriAndDefImage
import com.quavimex.android.extension.setVisible
import com.quavimex.android.imagepicker.decoration.GridSpacingItemDecoration
import com.quavimex.android.ui.widget.adapter.CommonAdapter
import com.quavimex.android.ui.widget.adapter.base.ViewHolder
import com.quavimex.android.ui.widget.adapter.listener.SimpleOnItemClickListener
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.vise.xsnow.http.mode.ApiResult
import com.velmenex.velmenexQ.R
import com.velmenex.velmenexQ.activitys.ImagePreviewActivity
import com.velmenex.velmenexQ.api.KCallback
import com.velmenex.velmenexQ.api.RestClient
import com.velmenex.velmenexQ.base.IBottomPlayBarFragment
import com.velmenex.velmenexQ.base.KRecyclerFragment
import com.velmenex.velmenexQ.base.extension.toastMessage
import com.velmenex.velmenexQ.base.widget.EmptyView
import com.velmenex.velmenexQ.business.feedback.bean.FeedbackListBean

class FeedbackListFragment : KRecyclerFragment(), IBottomPlayBarFragment {
    private val emptyview: EmptyView by lazy {
        EmptyView(_mActivity)
    }

    /**
     * Starts again from the first page; the success callback clears datas when curPage is 1, so
     * old rows are replaced rather than added to.
     */
    override fun onRefresh() {
        curPage = 1
        getFeedbackList()
    }

    override fun onLoadMore() {
        // Moves to the next page before the request is sent; onFail steps it back, so a failed
        // page is requested again on the next load-more.
        curPage++
        getFeedbackList()
    }

    private var curPage = 1

    /**
     * The adapter holds this same list, so getFeedbackList changes it in place and then calls
     * notifyDataSetChanged.
     */
    private var datas = ArrayList<FeedbackListBean>()

    private val adapter: CommonAdapter<FeedbackListBean> by lazy {
        object : CommonAdapter<FeedbackListBean>(_mActivity, R.layout.item_feedback_list, datas) {
            override fun convert(viewHolder: ViewHolder, item: FeedbackListBean, position: Int) {
                viewHolder.setText(R.id.tv_time, item.create_time)
                viewHolder.setText(R.id.tv_content, item.content)

                val btnFeedback = viewHolder.getView<View>(R.id.btn_feedback)
                btnFeedback.setOnClickListener(object : View.OnClickListener{

                    override fun onClick(view: View?) {
                        finish()
                    }

                })
                // Rows are recycled, so both branches set the visibility of the reply block and
                // the button explicitly; an empty reply hides both.
                if (item.reply.length == 0){
                    viewHolder.setVisible(R.id.layout_replay,false)
                    btnFeedback.setVisible(false)
                }else{
                    viewHolder.setVisible(R.id.layout_replay,true)
                    viewHolder.setText(R.id.tv_reply, item.reply)
                    btnFeedback.setVisible(true)
                }

                val recy = viewHolder.getView<RecyclerView>(R.id.recyclerView)
                // A recycled row keeps its inner RecyclerView, so the layout manager and spacing
                // decoration are set only on first bind; adding the decoration on every bind would
                // stack the spacing.
                if (recy.layoutManager == null){
                recy.layoutManager = LinearLayoutManager(_mActivity, RecyclerView.HORIZONTAL, false)
                recy.addItemDecoration(GridSpacingItemDecoration(4, QMUIDisplayHelper.dp2px(_mActivity, 12), false))
                }

                if (item.img_url.isNullOrEmpty()){
                    recy.setVisible(false)
                }else{
                    val imgUrlText = item.img_url
                    // For example, "a.jpg,b.jpg" becomes two entries, and each one is shown as a
                    // thumbnail.
                    val imgUrlList = imgUrlText.split(",").toList()
                    if (imgUrlList.isEmpty()){
                        recy.setVisible(false)
                    }else{
                        recy.setVisible(true)
                        val subAdapter = object : CommonAdapter<String>(getActivity(), R.layout.item_feedback_image_list, imgUrlList) {
                            override fun convert(holder: ViewHolder, t: String, i: Int) {
                                val iv_avatar = holder.getView<SimpleDraweeView>(R.id.sdv_pic)
                                iv_avatar.setImageUriAndDefImage(t, R.drawable.iv_default_img)
                            }
                        }
                        subAdapter.setOnItemClickListener(object : SimpleOnItemClickListener() {
                            override fun onItemClick(view: View, holder: ViewHolder, position: Int) {
                                // Passes the whole URL list joined with "@" instead of commas,
                                // plus the URL that was tapped: "a,b" becomes "a@b", and "b" when
                                // the second image is tapped.
                                ImagePreviewActivity.startImagePreview(_mActivity, item.img_url.replace(",","@"),false, imgUrlList[position],false)
                            }
                        })
                        recy.adapter = subAdapter
                    }
                }
            }
        }

    }

    override fun scrollView() = recyclerView

    override fun init(savedInstanceState: Bundle?) {
        initTopbar(R.string.feedbacklist)
        recyclerHelper.setLoadMoreAdapter(adapter, emptyview)

        onRefresh()
    }

    private fun getFeedbackList(){
        addAutoCancelStacks(RestClient.instance.feedbackList(curPage, 20, object : KCallback<String>() {
            override fun onFail(code: Int, message: String?) {
                // A failure on the first page shows the message and the network-error empty view;
                // a failure on a later page only marks load-more as failed.
                if (1 == curPage) {
                    toastMessage(message)
                    setEmptyFromNeterror(emptyview)
                }else{
                    recyclerHelper.loadMoreError()
                    // Reverses the increment from onLoadMore; the clamp keeps the page at 1 or
                    // above.
                    curPage--
                    if (curPage < 1){
                        curPage = 1
                    }
                }
            }

            override fun onSuccess(data: ApiResult<String>?) {
                if (data == null) throw KotlinNullPointerException()
                val list = JSON.parseArray(data.data, FeedbackListBean::class.java)
                if (1 == curPage) datas.clear()
                // Stays -1 when parsing returns null, so hasLoadMore below receives false for more
                // pages.
                var num = -1
                if (list != null) {
                    datas.addAll(list)
                    num = list.size
                }
                adapter.notifyDataSetChanged()
                // A full page means more may exist: 20 items leave load-more on, and 7 items turn
                // it off.
                recyclerHelper.hasLoadMore(1 == curPage, num >= 20)
                if (datas.isEmpty()) {
                    setEmptyMessage(emptyview)
                } else {
                    emptyview.setVisible(false)
                }
            }

            override fun onComplete() {
                super.onComplete()
                // Stops the refresh indicator once the request ends, whether it succeeded or
                // failed.
                refreshLayout?.finishRefresh()
            }
        }))
    }

    override fun getLayoutId() = R.layout.fragment_base_pullreclyerview_with_topbar

}
