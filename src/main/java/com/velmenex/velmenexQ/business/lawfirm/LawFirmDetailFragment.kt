/*
 * Shows one law firm: a header bound from the LawFirmBean passed in the arguments, and below it a
 * list of up to three sections loaded from the server. newInstance stores the bean and onCreate
 * reads it back. init then binds the header, attaches the adapter and starts the request. The
 * request's callback rebuilds the shared datas list, which the adapter, the click listener and the
 * micro-lesson launcher all read. Refresh and load-more are empty, so the detail request runs once
 * each time init runs.
 */
package com.velmenex.velmenexQ.business.lawfirm

import android.os.Bundle
import android.view.View

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.quavimex.android.ui.widget.adapter.base.ViewHolder
import com.quavimex.android.ui.widget.adapter.listener.SimpleOnItemClickListener
import com.vise.xsnow.http.mode.ApiResult
import com.velmenex.velmenexQ.R
import com.velmenex.velmenexQ.api.KCallback
import com.velmenex.velmenexQ.api.RestClient
import com.velmenex.velmenexQ.api.bean.LessonsBean
import com.velmenex.velmenexQ.base.AppUtil
import com.velmenex.velmenexQ.base.IBottomPlayBarFragment
import com.velmenex.velmenexQ.base.KRecyclerFragment
import com.velmenex.velmenexQ.base.extension.toastMessage
import com.velmenex.velmenexQ.base.widget.EmptyView
import com.velmenex.velmenexQ.business.lawfirm.adapter.LawFirmDetailAdapter
import com.velmenex.velmenexQ.business.lawfirm.bean.LawFirmTitleBean
import com.velmenex.velmenexQ.business.main.bean.LawFirmBean
import com.velmenex.velmenexQ.business.play.bean.PlayMicroLessonBean
import com.velmenex.velmenexQ.dialogs.bottomsheet.KBottomMessageSheetBuilder
import com.velmenex.velmenexQ.dialogs.bottomsheet.KBottomSheet

import kotlinx.android.synthetic.main.fragment_law_firm_detail.*

class LawFirmDetailFragment : KRecyclerFragment(), IBottomPlayBarFragment {

    companion object {

        private const val KEY_LAWFIRM_DETAIL = "LawFirm"

        /**
         * Cap on rows per section. With 6 items the first 4 are shown. With exactly 4 all are
         * shown and the title flag is still true, because that check uses >=.
         */
        private const val MAX_SHOW_ITEMS = 4

        fun newInstance(bean: LawFirmBean): LawFirmDetailFragment {
            val fragment = LawFirmDetailFragment()
            val bundle = Bundle()
            bundle.putSerializable(KEY_LAWFIRM_DETAIL, bean)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var bean: LawFirmBean? = null

    // Mixed backing list of LawFirmTitleBean headers followed by their PlayMicroLessonBean or
    // LessonsBean rows. The adapter holds this same instance, so editing it and then notifying
    // refreshes the view.
    private var datas: ArrayList<Any> = ArrayList()

    private val emptyview: EmptyView by lazy {
        EmptyView(_mActivity)
    }

    private val adapter: LawFirmDetailAdapter by lazy {
        val adapter = LawFirmDetailAdapter(this, datas)
        adapter.onItemClickListener = object : SimpleOnItemClickListener() {
            override fun onItemClick(view: View, holder: ViewHolder, position: Int) {
                // The adapter position indexes datas directly. Header rows match neither branch,
                // so tapping them does nothing here.
                val it = datas[position]
                when(it) {
                    is PlayMicroLessonBean -> {
                        // Passes the whole mixed list, headers included, along with the clicked
                        // item.
                        AppUtil.startMicroLesson(supportActivity, null, datas, it)
                    }
                    is LessonsBean -> {
                        AppUtil.startLesson(supportActivity, it)
                    }
                }
            }
        }
        adapter
    }

    // Built lazily on the first arrow tap, from the bean's name and intro.
    private val dialog: KBottomSheet by lazy {
        KBottomMessageSheetBuilder(_mActivity)
            .setTitle(bean!!.lawfirm_name)
            .setMessage(bean!!.lawfirm_intro)
            .build()
    }

    override fun scrollView(): View? = recyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The safe cast leaves bean null if the argument is missing or of another type. init
            // then skips binding the header.
            bean = it.getSerializable(KEY_LAWFIRM_DETAIL) as? LawFirmBean
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_law_firm_detail

    override fun init(savedInstanceState: Bundle?) {
        bean?.let {
            qib_back.setOnClickListener { finish() }
            tv_title.text = it.lawfirm_name
            tv_desc.text = it.lawfirm_intro

            btn_arrow.setOnClickListener {
                // Stops a second tap from showing the sheet again while it is already open.
                if (!dialog.isShowing) {
                    dialog.show()
                }
            }
        }
        // The adapter is attached before the request so the later notifyDataSetChanged reaches the
        // shown list. The empty view covers the case where datas stays empty.
        recyclerHelper.setEmptyViewAdapter(adapter, emptyview)
        queryLawfirmDetail()
    }

    override fun onRefresh() {
    }

    override fun onLoadMore() {
    }

    private fun queryLawfirmDetail() {
        
        addAutoCancelStacks(RestClient.getInstance().getLawfirmDetail(bean!!.id, object : KCallback<JSONObject>() {
            override fun onFail(code: Int, message: String?) {
                toastMessage(message)
            }

            override fun onSuccess(data: ApiResult<JSONObject>?) {
                val map = data!!.data
                // Clearing first stops a repeated success from appending the sections twice.
                datas.clear()
                if (map.containsKey("resultSpeechList")) {
                    val list = JSON.parseArray(map.getString("resultSpeechList"), PlayMicroLessonBean::class.java)
                    if (list.isNotEmpty()) {
                        // Sections are added in fixed order: speeches, then series courses, then
                        // curriculum. The third argument differs per section (1, 3, 2). The last
                        // argument is true when the full list has at least MAX_SHOW_ITEMS entries.
                        datas.add(LawFirmTitleBean(bean!!.id, bean!!.lawfirm_name, 1, list.size >= MAX_SHOW_ITEMS))
                        // Only the first MAX_SHOW_ITEMS entries are added, via a subList of the
                        // parsed list. Shorter lists are added whole.
                        datas.addAll(if (list.size > MAX_SHOW_ITEMS) list.subList(0, MAX_SHOW_ITEMS) else list)
                    }
                }
                if (map.containsKey("resultSeriesCourseList")) {
                    val list = JSON.parseArray(map.getString("resultSeriesCourseList"), LessonsBean::class.java)
                    if (list.isNotEmpty()) {
                        datas.add(LawFirmTitleBean(bean!!.id, bean!!.lawfirm_name, 3, list.size >= MAX_SHOW_ITEMS))
                        datas.addAll(if (list.size > MAX_SHOW_ITEMS) list.subList(0, MAX_SHOW_ITEMS) else list)
                    }
                }
                if (map.containsKey("resultCurriculumList")) {
                    val list = JSON.parseArray(map.getString("resultCurriculumList"), LessonsBean::class.java)
                    if (list.isNotEmpty()) {
                        datas.add(LawFirmTitleBean(bean!!.id, bean!!.lawfirm_name, 2, list.size >= MAX_SHOW_ITEMS))
                        datas.addAll(if (list.size > MAX_SHOW_ITEMS) list.subList(0, MAX_SHOW_ITEMS) else list)
                    }
                }
                // This runs even when none of the three keys is present. In that case datas is
                // left empty, so the empty view shows.
                adapter.notifyDataSetChanged()
            }
        }))
    }
}
