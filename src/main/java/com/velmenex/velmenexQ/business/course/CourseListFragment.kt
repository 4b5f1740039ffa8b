/*
 * Shows a paged, pull-to-refresh list of courses in a fragment with a top bar, fed by one of
 * several list endpoints chosen from launch arguments. The companion factories write those
 * arguments, onCreate reads them into type, typeID, typeName and lawFirmId, and init sets the top
 * bar title, attaches the adapter and starts the first load. onRefresh and onLoadMore move curPage
 * and call getLessons. Its callback parses the response into PlayMicroLessonBean or LessonsBean
 * items, adds them to datas and tells the adapter to redraw. The adapter draws both bean kinds in
 * one row layout and sends taps to different launchers.
 */
package com.velmenex.velmenexQ.business.course

import android.graphics.Typeface
import android.os.Bundle
import android.support.annotation.StringRes
import android.view.View
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.facebook.drawee.view.SimpleDraweeView
import com.quavimex.android.extension.setImageUriAndDefImage
import com.quavimex.android.extension.setVisible
import com.quavimex.android.ui.widget.adapter.CommonAdapter
import com.quavimex.android.ui.widget.adapter.base.ViewHolder
import com.quavimex.android.ui.widget.adapter.listener.SimpleOnItemClickListener
import com.qmuiteam.qmui.util.QMUIResHelper
import com.vise.xsnow.http.mode.ApiResult
import com.velmenex.velmenexQ.R
import com.velmenex.velmenexQ.analysis.ZhuGeAnalysis
import com.velmenex.velmenexQ.api.KCallback
import com.velmenex.velmenexQ.api.RestClient
import com.velmenex.velmenexQ.api.bean.LessonsBean
import com.velmenex.velmenexQ.base.AppUtil
import com.velmenex.velmenexQ.base.IBottomPlayBarFragment
import com.velmenex.velmenexQ.base.KRecyclerFragment
import com.velmenex.velmenexQ.base.extension.addNomalItemDecoration
import com.velmenex.velmenexQ.base.extension.getColorSpannableString
import com.velmenex.velmenexQ.base.extension.toastMessage
import com.velmenex.velmenexQ.base.widget.EmptyView
import com.velmenex.velmenexQ.business.lawfirm.bean.LawFirmTitleBean
import com.velmenex.velmenexQ.business.play.bean.PlayMicroLessonBean
import com.velmenex.velmenexQ.business.search.SearchFragment
import com.velmenex.velmenexQ.business.vip.VipManager

import me.yokeyword.fragmentation.SupportActivity

class CourseListFragment:KRecyclerFragment(),IBottomPlayBarFragment{

    private val emptyview: EmptyView by lazy { EmptyView(_mActivity) }

    /**
     * 1-based page of the last request; onRefresh resets it, onLoadMore advances it and a failed
     * load-more steps it back.
     */
    private var curPage = 1
    /**
     * Holds both bean kinds as Any; it is given to the adapter as its item list and is also passed
     * whole to the micro-lesson player on a tap.
     */
    var datas = ArrayList<Any>()
    /**
     * Passed unchanged to AppUtil.startMicroLesson with the tapped bean; nothing in this class
     * assigns it.
     */
    var playlist_Id = ""

    /**
     * Built on first access, which happens in init through setLoadMoreAdapter.
     */
    private val adapter: CommonAdapter<Any> by lazy {

        val adapter = object : CommonAdapter<Any>(context, R.layout.item_course_list, datas) {

            override fun convert(holder: ViewHolder, item: Any, position: Int) {
                // A PlayMicroLessonBean's price area has three states: unlock of 0 hides both the
                // price and VIP views, a nonzero buyStatus shows the purchased text, and otherwise
                // the VIP/price switch below applies.
                if (item is PlayMicroLessonBean) {
                    holder.getView<SimpleDraweeView>(R.id.item_service_disscuss_iv_headpic).setImageUriAndDefImage(item.speech_img, R.drawable.iv_default_img)
                    holder.setText(R.id.item_microlesson_manager_browses_tv, item.hits)
                    holder.setText(R.id.item_microlesson_manager_tv_title, item.title)

                    holder.setText(R.id.item_course_operator, item.operator+"  "+item.person_title)

                    var speech_time = item.speech_time
                    // speech_time is converted to Int, formatted by AppUtil.secToTimeStr and shown
                    // after a fixed label.
                    holder.setText(R.id.time, "时长:" + AppUtil.secToTimeStr(speech_time.toInt()))
                    val unlock = holder.getView<TextView>(R.id.item_microlesson_manager_tv_price)
                    var vip_free = holder.getView<TextView>(R.id.vip_free)

                    if (item.unlock == 0) {
                        unlock.setVisible(false)
                        vip_free.setVisible(false)
                    } else {
                        unlock.setVisible(true)
                        if (item.buyStatus != 0) {
                            unlock.setText(R.string.purchased)
                            vip_free.setVisible(false)
                        }else
                        {
                            // Exactly one of the two views shows: the VIP label when
                            // VipManager.isVipVisible() is true, the price otherwise.
                            vip_free.setVisible(VipManager.isVipVisible())
                            unlock.setVisible(!VipManager.isVipVisible())
                            // The text is the price followed by the R.string.wtb suffix;
                            // getColorSpannableString gets the full text, the bare price and the
                            // theme color k_config_color_c3.
                            var price = item.price + unlock.getResources().getString(R.string.wtb)
                            unlock.setText(getColorSpannableString(price, item.price, QMUIResHelper.getAttrColor(unlock.getContext(), R.attr.k_config_color_c3), true))
                        }
                    }
                }else if(item is LessonsBean)
                {
                    // LessonsBean rows fill the same views from illustration, team_name and
                    // create_time, and have no unlock check: isSubscribe alone chooses between the
                    // purchased text and the VIP/price switch.
                    holder.getView<SimpleDraweeView>(R.id.item_service_disscuss_iv_headpic).setImageUriAndDefImage(item.illustration, R.drawable.iv_default_img)
                    holder.setText(R.id.item_microlesson_manager_browses_tv, item.hits)
                    holder.setText(R.id.item_microlesson_manager_tv_title, item.title)

                    holder.setText(R.id.item_course_operator, item.team_name)

                    holder.setText(R.id.time,  item.create_time)
                    val unlock = holder.getView<TextView>(R.id.item_microlesson_manager_tv_price)
                    var vip_free = holder.getView<TextView>(R.id.vip_free)

                    if (item.isSubscribe != 0) {
                        // a recycled row may have hidden the price view
                        unlock.setVisible(true)
                        unlock.setText(R.string.purchased)
                        vip_free.setVisible(false)
                    } else {
                        vip_free.setVisible(VipManager.isVipVisible())
                        unlock.setVisible(!VipManager.isVipVisible())
                        var price = item.price + unlock.getResources().getString(R.string.wtb)
                        unlock.setText(getColorSpannableString(price, item.price, QMUIResHelper.getAttrColor(unlock.getContext(), R.attr.k_config_color_c3), true))
                    }
                }
            }
        }
        adapter.setOnItemClickListener(object : SimpleOnItemClickListener() {
            override fun onItemClick(view: View, holder: ViewHolder, position: Int) {
                // Finds the tapped item in datas by position; micro-lessons open with the whole
                // datas list and playlist_Id, and lessons open with only the bean.
                var bean = datas[position]
                if (bean is PlayMicroLessonBean) {
                    AppUtil.startMicroLesson((supportActivity) as SupportActivity, playlist_Id, datas, bean)
                } else if (bean is LessonsBean) {
                    AppUtil.startLesson((supportActivity) as SupportActivity, bean)
                }
            }
        })

        return@lazy adapter
    }
    /**
     * Chooses the endpoint family and the bean class to parse; it stays TYPE_MICROLESSON when no
     * argument sets it.
     */
    private var type = TYPE_MICROLESSON
    private var typeID = -1 //项目专题中的分类id
    private var typeName = ""

    /**
     * -1 means no law-firm id; only a set value sends getLessons to the law-firm endpoints.
     */
    private var lawFirmId = -1

    companion object {

        const val KEY_LESSONS_TYPE = "lessons_type"
        private const val KEY_LESSONS_TYPEID = "lessons_typeid"
        private const val KEY_LESSONS_NAME = "lessons_name"

        private const val KEY_LESSONS_LAWFIRMID = "lessons_lawfirm_id"

        const val TYPE_MICROLESSON = 1
        const val TYPE_TRAINING = 2
        const val TYPE_SERIES = 3
        /**
         * Sets only the type, so typeName stays empty and init takes the title from type.
         */
        fun newInstance(type: Int): CourseListFragment {
            val fragment = CourseListFragment()
            val bundle = Bundle()
            bundle.putInt(KEY_LESSONS_TYPE, type)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * 项目专题中的分类listFragmet
         */
        fun newInstance(typeid: Int, name: String): CourseListFragment {
            // Sets no type, so type stays TYPE_MICROLESSON; with a non-empty name and lawFirmId
            // still -1, getLessons calls queryTypeSpeechData and parses the rows as
            // PlayMicroLessonBean.
            val fragment = CourseListFragment()
            val bundle = Bundle()
            bundle.putInt(KEY_LESSONS_TYPEID, typeid)
            bundle.putString(KEY_LESSONS_NAME, name)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * 项目专题中的分类listFragmet
         */
        fun newInstance(bean: LawFirmTitleBean): CourseListFragment {
            // The non-empty name and lawFirmId send getLessons to the law-firm endpoint that
            // matches bean.type.
            val fragment = CourseListFragment()
            val bundle = Bundle()
            bundle.putInt(KEY_LESSONS_LAWFIRMID, bean.id)
            bundle.putInt(KEY_LESSONS_TYPE, bean.type)
            bundle.putString(KEY_LESSONS_NAME, bean.name)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int
        = R.layout.fragment_base_pullreclyerview_with_topbar

    override fun scrollView(): View? {
        return recyclerView
    }
    override fun onRefresh() {
        // Going back to page 1 makes onSuccess clear datas before adding the new rows.
        curPage = 1
        getLessons()
    }

    override fun onLoadMore() {
        // Moves to the next page before the request; onFail undoes this if the request fails.
        curPage++
        getLessons()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = arguments
        if (arguments != null) {
            // Each read falls back to the field's current value, so a missing key leaves
            // TYPE_MICROLESSON, -1, -1 or an empty name.
            type = arguments.getInt(KEY_LESSONS_TYPE, type)
            lawFirmId = arguments.getInt(KEY_LESSONS_LAWFIRMID, lawFirmId)
            typeID = arguments.getInt(KEY_LESSONS_TYPEID, typeID)
            typeName = arguments.getString(KEY_LESSONS_NAME, typeName)
        }
    }

    override fun init(savedInstanceState: Bundle?) {

        // An empty typeName means a plain list titled by type, with analytics page-start events
        // only for training and series; otherwise the passed name becomes the title.
        if (typeName.isEmpty()) {
            when (type) {
                TYPE_MICROLESSON -> initTopbar(R.string.free_zone)
                TYPE_TRAINING -> {
                    initTopbar(R.string.training_classes)
                    ZhuGeAnalysis.getInstance().onPageStart("首页->专题培训课")
                }
                TYPE_SERIES -> {
                    initTopbar(R.string.series_lessons)
                    ZhuGeAnalysis.getInstance().onPageStart("首页->系列课")
                }
            }
        } else {
            initTopbar(typeName)
        }

        recyclerView?.addNomalItemDecoration()
        // Attaching the adapter builds the lazy adapter; onRefresh then loads page 1.
        recyclerHelper.setLoadMoreAdapter(adapter, emptyview)
        onRefresh()
    }

    private fun initTopbar(@StringRes titleRes:Int) {
        initTopbar(getString(titleRes))
    }

    private fun initTopbar(title:String) {

        // With no topbar nothing is set up; otherwise it gets a bold title, a divider, a back
        // button that calls finish and a search button that starts SearchFragment.
        topbar?.let { topbar ->
            val title_tv = topbar.setTitle(title)
            title_tv.setTypeface(Typeface.DEFAULT_BOLD)
            topbar.setBackgroundDividerEnabled(true)

            topbar.addLeftBackImageButton().setOnClickListener { finish() }
            topbar.addRightImageButton(R.drawable.search, R.id.topbar_rightaction).setOnClickListener { start(SearchFragment()) }
        }
    }

    /**
     * Each call asks for 20 items of curPage.
     */
    private fun getLessons() {

        val callback = object : KCallback<String>() {
            override fun onFail(code: Int, message: String?) {
                // A failed first page shows the network-error empty view and a toast. A failed
                // later page reports a load-more error and steps curPage back, never below 1, so
                // the next load-more asks again: if page 3 fails, curPage returns to 2 and the
                // next onLoadMore requests 3.
                if (1 == curPage) {
                    setEmptyFromNeterror(emptyview)
                    toastMessage(message)
                } else {
                    recyclerHelper.loadMoreError()
                    curPage--
                    if (curPage < 1) curPage = 1
                }
            }

            override fun onSuccess(data: ApiResult<String>?) {

                // Only TYPE_MICROLESSON parses as PlayMicroLessonBean; training and series,
                // law-firm lists included, parse as LessonsBean.
                var contentlist : List<Any>? = null
                if (type == TYPE_MICROLESSON) {
                    contentlist = JSON.parseArray(data!!.data, PlayMicroLessonBean::class.java)
                }else
                {
                    contentlist = JSON.parseArray(data!!.data, LessonsBean::class.java)
                }
                // Page 1 replaces the list and later pages append to it.
                if (1 == curPage) {
                    datas.clear()
                }
                // Stays -1 when parsing gives null, which counts as less than a full page.
                var contentCount = -1
                if (contentlist != null) {
                    datas.addAll(contentlist)
                    contentCount = contentlist.size
                }
                adapter.notifyDataSetChanged()
                // The first argument says whether this was page 1. The second is true only for a
                // full page of 20: 20 rows gives true, while 13 rows or a null list (-1) gives
                // false.
                recyclerHelper.hasLoadMore(1 == curPage, contentCount >= 20)
                // If there are no rows at all the empty message shows; otherwise the empty view is
                // hidden.
                if (datas.isEmpty()) setEmptyMessage(emptyview) else emptyview.setVisible(false)
            }

            override fun onComplete() {
                super.onComplete()
                // Ends the pull-to-refresh indicator once the request completes.
                refreshLayout?.finishRefresh()
            }
        }

        // An empty typeName picks the general list for type. Otherwise a set lawFirmId picks the
        // law-firm list for type, and failing that a set typeID picks the category list.
        if (typeName.isEmpty()) {
            //非专题没分类
            when (type) {
                TYPE_MICROLESSON -> addAutoCancelStacks(RestClient.getInstance().queryFreeSpeech(curPage, 20, callback))
                TYPE_TRAINING -> addAutoCancelStacks(RestClient.getInstance().queryCourseList(curPage, 20, callback))
                TYPE_SERIES -> addAutoCancelStacks(RestClient.getInstance().querySeriesCourseList(curPage, 20, callback))
            }
        }else if(lawFirmId != -1)
        {
            //律所项目专题的子分类课程列表显示
            when (type) {
                TYPE_MICROLESSON -> addAutoCancelStacks(RestClient.getInstance().getLawfirmSpeechList(lawFirmId,curPage, 20, callback))
                 TYPE_TRAINING -> addAutoCancelStacks(RestClient.getInstance().getLawfirmCurriculumList(lawFirmId,curPage, 20, callback))
                 TYPE_SERIES -> addAutoCancelStacks(RestClient.getInstance().getLawfirmSeriesCourseList(lawFirmId,curPage, 20, callback))
            }
        }else if(typeID != -1)
        {
            //课程项目专题的子分类课程列表显示
            addAutoCancelStacks(RestClient.getInstance().queryTypeSpeechData(typeID,curPage,20, callback))
        }
    }


}
