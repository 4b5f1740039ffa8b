/*
 * Shows the home feed as a list of sections built from a single home-data request. init registers
 * on the event bus, attaches the adapter together with its empty view, and starts a refresh. The
 * success callback clears the shared list and rebuilds it with one HomeBean per recognised key in
 * the response, in a fixed order, then notifies the adapter once. A login event triggers a full
 * refetch, while a play-state event only redraws the list. Bus registration in init is paired with
 * unregistration in onDestroyView.
 */
package com.velmenex.velmenexQ.business.main.child

import android.os.Bundle
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.vise.xsnow.event.BusManager
import com.vise.xsnow.event.Subscribe
import com.vise.xsnow.http.mode.ApiResult
import com.velmenex.velmenexQ.R
import com.velmenex.velmenexQ.activitys.MainActivity
import com.velmenex.velmenexQ.api.KCallback
import com.velmenex.velmenexQ.api.RestClient
import com.velmenex.velmenexQ.api.bean.LessonsBean
import com.velmenex.velmenexQ.base.AppUtil
import com.velmenex.velmenexQ.base.KRecyclerFragment
import com.velmenex.velmenexQ.base.extension.addNomalItemDecoration
import com.velmenex.velmenexQ.base.extension.toastMessage
import com.velmenex.velmenexQ.base.widget.EmptyView
import com.velmenex.velmenexQ.busevent.LoginEvent
import com.velmenex.velmenexQ.busevent.PalyStateEvent
import com.velmenex.velmenexQ.business.download.DownloadManagementFragment
import com.velmenex.velmenexQ.business.main.adapter.HomeAdapter
import com.velmenex.velmenexQ.business.main.bean.BannerBean
import com.velmenex.velmenexQ.business.main.bean.HomeBean
import com.velmenex.velmenexQ.business.main.bean.LawFirmBean
import com.velmenex.velmenexQ.business.play.bean.PlayMicroLessonBean
import com.velmenex.velmenexQ.business.search.SearchFragment
import kotlinx.android.synthetic.main.fragment_home.*

class HomeFragment : KRecyclerFragment() {

    // The adapter is built from this list. getHomepage changes the list in place and then calls
    // notifyDataSetChanged; it never replaces the list with a new one.
    private var adapterData = ArrayList<HomeBean>()
    private val adapter: HomeAdapter by lazy {
        HomeAdapter(_mActivity, adapterData)
    }
    private val emptyview: EmptyView by lazy {
        EmptyView(_mActivity)
    }

    override fun onRefresh() {
        getHomepage()
    }

    override fun onLoadMore() {
    }

    override fun init(savedInstanceState: Bundle?) {
        // Subscriber methods below receive events only between this call and the unregister in
        // onDestroyView.
        BusManager.getBus().register(this)
        //设置空页面
        recyclerHelper.setEmptyViewAdapter(adapter, emptyview)
        recyclerView?.addNomalItemDecoration(padding = 0)

        // The first load takes the same path as pull-to-refresh.
        onRefresh()

        btn_search.setChangeAlphaWhenDisable(false)
        btn_search.setChangeAlphaWhenPress(false)
        btn_search.setOnClickListener {
            supportActivity.start(SearchFragment())
        }

        //下载管理
        btn_download.setOnClickListener {
            // Download management opens only when canLoginAction returns true for this activity.
            if (AppUtil.canLoginAction(_mActivity)) {
                supportActivity.start(DownloadManagementFragment())
            }
        }

    }

    private fun getHomepage() {

        addAutoCancelStacks(RestClient.getInstance().queryHomeData(object : KCallback<JSONObject>() {
            override fun onSuccess(response: ApiResult<JSONObject>?) {
                val data = response!!.data
                // The list is cleared before data is checked. A successful response with null data
                // therefore leaves the list empty, and a refresh replaces the old sections instead
                // of appending to them.
                adapterData.clear()
                data?.let {
                    if (it.containsKey("resultBanner")) {
                        // The JSON field name becomes the section key. Sections appear in the
                        // order of these if-blocks, not the order of the fields in the response.
                        val type = "resultBanner"
                        val resultBanner = JSON.parseArray(it.getString(type), BannerBean::class.java)
                        adapterData.add(HomeBean(key = type, datas = resultBanner))

                    }
                    if (it.containsKey("recommendCourse")) {
                        val type = "recommendCourse"
                        // All three branches below add a section under the same "recommendCourse"
                        // key, each with a different element class.
                        val resultRecommendedItem = it.getJSONObject(type)
                        // type 0: micro lessons, 1: series courses, 2: training courses
                        when (resultRecommendedItem.getIntValue("type")) {
                            0 -> {
                                val recommendedMicLesson = JSON.parseArray(resultRecommendedItem.getString("speechs"), PlayMicroLessonBean::class.java)
                                adapterData.add(HomeBean(key = type, datas = recommendedMicLesson))


                            }
                            1 -> {
                                val recommendedSerial = JSON.parseArray(resultRecommendedItem.getString("seriesCourses"), LessonsBean::class.java)
                                adapterData.add(HomeBean(key = type, datas = recommendedSerial))
                            }
                            2 -> {

                                val recommendedTraining = JSON.parseArray(resultRecommendedItem.getString("courses"), LessonsBean::class.java)

                                adapterData.add(HomeBean(key = type, datas = recommendedTraining))
                            }
                        }
                    }
                    if (it.containsKey("resultFreeSpeech")) {
                        val type = "resultFreeSpeech"
                        val teaser = JSON.parseArray(it.getString(type), PlayMicroLessonBean::class.java)
                        adapterData.add(HomeBean(key = type, datas = teaser))
                        (supportActivity as MainActivity).playlistId_freezone = generatePlayListId()
                    }
                    if (it.containsKey("resultCurriculum")) {
                        val type = "resultCurriculum"
                        val training = JSON.parseArray(it.getString(type), LessonsBean::class.java)
                        // The course note travels in HomeBean's url field next to the list.
                        val desc = it.getString("courseNote")
                        adapterData.add(HomeBean(key = type, datas = training, url = desc))
                    }
                    if (it.containsKey("resultSeriesCourse")) {
                        val type = "resultSeriesCourse"
                        val seriesCourse = JSON.parseArray(it.getString(type), LessonsBean::class.java)
                        val desc = it.getString("seriesCourseNote")
                        adapterData.add(HomeBean(key = type, datas = seriesCourse, url = desc))
                    }
                    if (it.containsKey("resultSpeech")) {
                        val type = "resultSpeech"
                        val speeches = JSON.parseArray(it.getString(type), PlayMicroLessonBean::class.java)
                        adapterData.add(HomeBean(key = type, datas = speeches))
                        (supportActivity as MainActivity).playlistId_mcourse = generatePlayListId()
                    }
                    if (it.containsKey("resultLawFirm")) {
                        val type = "resultLawFirm"
                        val lawfirm = JSON.parseArray(it.getString(type), LawFirmBean::class.java)
                        adapterData.add(HomeBean(key = type, datas = lawfirm))
                    }

                }

                // A single notification is sent after every section has been added.
                adapter.notifyDataSetChanged()
            }

            override fun onFail(code: Int, message: String?) {
                // On failure the empty view switches to its network-error state and the server
                // message is shown as a toast. The list is left unchanged.
                setEmptyFromNeterror(emptyview)
                toastMessage(message)
            }

            override fun onComplete() {
                super.onComplete()
                // This stops the pull-to-refresh indicator when the request finishes.
                refresh_layout.finishRefresh()
            }
        }))

    }

    // A change in play state only redraws the existing items; no data is fetched.
    @Subscribe
    fun onPlayStatusChange(event: PalyStateEvent) {
        adapter.notifyDataSetChanged()
    }

    @Subscribe
    fun onLoginEvent(event: LoginEvent) {
        // After login the whole feed is fetched again.
        onRefresh()
    }

    override fun getLayoutId() = R.layout.fragment_home

    override fun onDestroyView() {
        // Unregistration happens before super, matching the registration done in init.
        BusManager.getBus().unregister(this)
        super.onDestroyView()
    }
}
