/*
 * Shows a paged, two-column grid of law firm entries, each with a logo and course count, and opens
 * a detail screen when one is tapped. Refresh resets the page counter to 1 and load-more advances
 * it. Both then make one network request, whose callback either replaces (page 1) or appends to
 * the shared lawfirms list that the adapter renders. If the first page fails, an error empty view
 * is shown; if a later page fails, the counter is rolled back so the next load-more retries that
 * page.
 */
package com.velmenex.velmenexQ.business.lawfirm

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.view.View
import com.alibaba.fastjson.JSON
import com.facebook.drawee.view.SimpleDraweeView
import com.quavimex.android.extension.setImageUriAndDefImage
import com.quavimex.android.extension.visible
import com.quavimex.android.ui.widget.adapter.CommonAdapter
import com.quavimex.android.ui.widget.adapter.base.ViewHolder
import com.quavimex.android.ui.widget.adapter.listener.SimpleOnItemClickListener
import com.quavimex.android.ui.widget.recycler.GridViewSpaceItemDecoration
import com.quavimex.android.ui.widget.recycler.RecyclerHelper
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.vise.xsnow.http.mode.ApiResult
import com.velmenex.velmenexQ.R
import com.velmenex.velmenexQ.api.KCallback
import com.velmenex.velmenexQ.api.RestClient
import com.velmenex.velmenexQ.base.KRecyclerFragment
import com.velmenex.velmenexQ.base.IBottomPlayBarFragment
import com.velmenex.velmenexQ.base.extension.toastMessage
import com.velmenex.velmenexQ.base.widget.EmptyView
import com.velmenex.velmenexQ.business.main.bean.LawFirmBean

class LawFirmListFragment : KRecyclerFragment(),IBottomPlayBarFragment {

    /**
     * 1-based page number sent with each request; it is changed before the request goes out, so
     * the callback reads the page that was asked for.
     */
    private  var curPage = 1
    private val emptyview by lazy { EmptyView(_mActivity) }
    /**
     * The click handler indexes this list by adapter position, so it must stay in step with what
     * the adapter displays.
     */
    var lawfirms = arrayListOf<LawFirmBean>()

    private val adapter by lazy {
        object : CommonAdapter<LawFirmBean>(activity, R.layout.item_lawfirm_list, lawfirms) {
            override fun convert(holder: ViewHolder, t: LawFirmBean, position: Int) {
                holder.getView<SimpleDraweeView>(R.id.sdv_icon).setImageUriAndDefImage(t.logo, R.drawable.iv_default_img)
                holder.setText(R.id.tv_course_number,"课程数:"+t.total)
            }
        }.apply {
            setOnItemClickListener(object : SimpleOnItemClickListener() {
                override fun onItemClick(view: View, holder: ViewHolder, position: Int) {
                    start(LawFirmDetailFragment.newInstance(lawfirms[position]))
                }
            })
        }
    }


    override fun scrollView(): View? {
        return recyclerView
    }

    override fun onRefresh() {
        curPage = 1
        getLawfirms()
    }

    override fun onLoadMore() {
        // Advanced before fetching; onFail undoes this if the page cannot be loaded.
        curPage++
        getLawfirms()
    }

    override fun setupRecyclerHelper(): RecyclerHelper {
        return RecyclerHelper(_mActivity,refreshLayout,recyclerView,GridLayoutManager(_mActivity,2),this)
    }

    override fun getLayoutId(): Int = R.layout.fragment_base_pullreclyerview_with_topbar

    override fun init(savedInstanceState: Bundle?) {
        initTopbar(R.string.professional_organizations)
        // 20 dp converted to pixels and passed as both spacing arguments of the grid decoration.
        val horizontalSpace = QMUIDisplayHelper.dp2px(_mActivity, 20)
        recyclerView?.addItemDecoration(GridViewSpaceItemDecoration(horizontalSpace, horizontalSpace))
        recyclerHelper.setEmptyViewAdapter(adapter,emptyview)
        // The first load goes through the refresh path, so page 1 is requested and the list starts
        // empty.
        onRefresh()

    }
    private fun getLawfirms() {
        addAutoCancelStacks(RestClient.getInstance().getLawfirmList(userDataManager.userData.id, curPage,20,object:KCallback<String>(){
            override fun onSuccess(data: ApiResult<String>?) {
                var list = JSON.parseArray(data!!.data, LawFirmBean::class.java)
                // On page 1 old items are dropped first, so a refresh replaces entries instead of
                // duplicating them; later pages only append.
                if (1 == curPage) lawfirms.clear()
                if (list != null) lawfirms.addAll(list)
                adapter.notifyDataSetChanged()
                // a full page of 20 items means more may follow
                 recyclerHelper.hasLoadMore(1 == curPage, (list?.size ?: -1) >= 20)
                if (lawfirms.isEmpty()) setEmptyMessage(emptyview) else emptyview.visible = false
            }

            override fun onFail(code: Int, message: String?) {
                if (1 == curPage){
                    toastMessage(message)
                    setEmptyFromNeterror(emptyview)
                }
                else {
                    recyclerHelper.loadMoreError()
                    // Steps back to the failed page's predecessor without going below 1; for
                    // example, if page 3 fails the counter returns to 2, and the next load-more
                    // asks for 3 again.
                    if (--curPage < 1) curPage = 1
                }
            }

            override fun onComplete() {
                super.onComplete()
                refreshLayout?.finishRefresh()
            }
        }))

    }

}
