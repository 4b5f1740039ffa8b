/*
 * Shows the detail page for one course, opened from any of three bean types that each carry the
 * course id. onCreate reads whichever bean was passed and takes the course id from it.
 * setupWithAdapter hands that id to a list page and an introduction page. init fills the header
 * from the passed bean, wires the share and download buttons, and then asks the server for a
 * LessonIntroduceBean. When that request succeeds, its result replaces the stored bean and
 * updateUI redraws the header from it, so the share button always uses the latest bean.
 */
package com.velmenex.velmenexQ.business.course

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.PagerAdapter
import android.view.View
import cn.sharesdk.framework.Platform
import com.free.hookup.dating.apps.wild.constant.AppConstant
import com.quavimex.android.extension.setImageUriAndDefImage
import com.vise.xsnow.http.mode.ApiResult
import com.velmenex.velmenexQ.R
import com.velmenex.velmenexQ.api.KCallback
import com.velmenex.velmenexQ.api.RestClient
import com.velmenex.velmenexQ.api.bean.LessonsBean
import com.velmenex.velmenexQ.base.FragmentViewPagerAdapter
import com.velmenex.velmenexQ.base.IBottomPlayBarFragment
import com.velmenex.velmenexQ.base.KTabSegmentFragment
import com.velmenex.velmenexQ.base.extension.toastMessage
import com.velmenex.velmenexQ.business.play.bean.LessonIntroduceBean
import com.velmenex.velmenexQ.business.purchased.bean.PurchasedAllBean
import kotlinx.android.synthetic.main.fragment_course_detail.*

class CourseDetailFragment : KTabSegmentFragment(), IBottomPlayBarFragment {

    companion object {

        /**
         * Each factory stores its bean under its own key so that onCreate can tell which kind was
         * passed.
         */
        fun newInstance(bean: LessonsBean): CourseDetailFragment {
            val fragment = CourseDetailFragment()
            val bundle = Bundle()
            bundle.putSerializable(KEY_LESSIONS, bean)
            fragment.arguments = bundle
            return fragment
        }

        fun newInstance(bean: PurchasedAllBean): CourseDetailFragment {
            val fragment = CourseDetailFragment()
            val bundle = Bundle()
            bundle.putSerializable(KEY_PURCHASED, bean)
            fragment.arguments = bundle
            return fragment
        }

        fun newInstance(bean: LessonIntroduceBean): CourseDetailFragment {
            val fragment = CourseDetailFragment()
            val bundle = Bundle()
            bundle.putSerializable(KEY_LESSONINTRODUCEBEAN, bean)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * The writers and the reader both use these constants, so the string values only need to
         * match each other.
         */
        const val KEY_LESSIONS = "Lessions"
        const val KEY_PURCHASED = "Purchased"
        const val KEY_LESSONINTRODUCEBEAN = "LessonIntroduceBean"
    }

    private var bean: LessonsBean? = null
    private var purchasedAllBean : PurchasedAllBean? = null
    private var lessonIntroduceBean : LessonIntroduceBean? = null

    // Stays 0 when no bean is present, and 0 is then sent to the child pages and to the query.
    private var courseid = 0
    // Stays null until setupWithAdapter runs; the download click reads index 0 as the
    // CourseDetailListFragment.
    private var fragmentLists: List<Fragment>? = null

    override fun noScroll(): Boolean {
        return false
    }

    override fun scrollView(): View? = null

    // Pages are created in the order list, then introduction, and the labels in
    // lesson_detail_title are matched to them by position.
    override fun setupWithAdapter(): PagerAdapter {

        fragmentLists = arrayListOf(
                CourseDetailListFragment.newInstance(courseid),
                CourseDetailIntroduceFragment.newInstance(courseid)
        )

        val lableList = resources.getStringArray(R.array.lesson_detail_title)
        return FragmentViewPagerAdapter(
                fragmentManager = childFragmentManager,
                fragments = fragmentLists!!,
                tabs = lableList)
    }

    // The three keys are checked in order, so if several beans are present the last one wins; for
    // example, a Purchased bean with id 7 and a LessonIntroduceBean with id 9 give a courseid of
    // 9.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            bean = getSerializable(KEY_LESSIONS) as? LessonsBean
            if (bean != null) {
                courseid = bean?.id ?: 0
            }
            purchasedAllBean = getSerializable(KEY_PURCHASED) as? PurchasedAllBean
            if (purchasedAllBean != null) {
                courseid = purchasedAllBean?.id ?: 0
            }
            lessonIntroduceBean = getSerializable(KEY_LESSONINTRODUCEBEAN) as? LessonIntroduceBean
            if (lessonIntroduceBean != null) {
                courseid = lessonIntroduceBean?.id ?: 0
            }
        }
    }



    override fun init(savedInstanceState: Bundle?) {
        // A share click does nothing until lessonIntroduceBean is set, either from the arguments
        // or by a successful query. The same course share URL is used as the title link, the site
        // link and the page link.
        initTopbarAndRightImg(R.string.series_lessons, R.drawable.share,{
            val bean = lessonIntroduceBean ?: return@initTopbarAndRightImg
            val shareModel = Platform.ShareParams().apply {
                title = bean.title
                text = bean.theme_intro
                shareType = Platform.SHARE_WEBPAGE

                val shareCourseUrl = AppConstant.getShareUrl(AppConstant.shareCourseUrl,bean.id)
                titleUrl = shareCourseUrl
                siteUrl = shareCourseUrl
                imageUrl = bean.course_picture
                url = shareCourseUrl
            }
            showShareDialog(shareModel)
        },false)

        // The header is filled from each present bean in turn, and later blocks overwrite earlier
        // ones. Only the LessonsBean illustration is given an empty-string fallback.
        bean?.apply {
            tv_title.text = title
            sdv_icon.setImageUriAndDefImage(illustration ?: "", R.drawable.iv_default_img)
            tv_listen_number.text = hits
            tv_desc.text = team_name
        }
        purchasedAllBean?.apply {
            tv_title.text = title
            sdv_icon.setImageUriAndDefImage(illustration, R.drawable.iv_default_img)
            tv_listen_number.text = hits
            tv_desc.text = team_name
        }
        // Only this bean sets tv_time. It keeps the part of create_time before the first space and
        // adds the update label.
        lessonIntroduceBean?.apply {
            tv_title.text = title
            sdv_icon.setImageUriAndDefImage(illustration, R.drawable.iv_default_img)
            tv_listen_number.text = hits.toString()
            tv_time.text = create_time.split(" ")[0] + " 更新"
            tv_desc.text = team_name
        }

        // Runs even when a LessonIntroduceBean was passed in, so the server's copy replaces it.
        queryCourseInfo(courseid)

        // The download action is handed to the first pager page.
        btn_donloads.setOnClickListener {
            (fragmentLists!![0] as CourseDetailListFragment).downloadAllAudios()
        }
    }

    override fun getLayoutId() = R.layout.fragment_course_detail

    // Repeats the lessonIntroduceBean block of init, and does nothing while the bean is null.
    private fun updateUI() {
        lessonIntroduceBean?.apply {
            tv_title.text = title
            sdv_icon.setImageUriAndDefImage(illustration, R.drawable.iv_default_img)
            tv_listen_number.text = hits.toString()
            tv_time.text = create_time.split(" ")[0] + " 更新"
            tv_desc.text = team_name
        }
    }

    // The request is registered with addAutoCancelStacks. On failure, the server message is shown
    // as a toast and the header keeps its current values.
    private fun queryCourseInfo(cid: Int) {
        addAutoCancelStacks(RestClient.getInstance().queryCourseInfo(cid,
                object : KCallback<LessonIntroduceBean>() {
                    override fun onFail(code: Int, message: String?) {
                        toastMessage(this@CourseDetailFragment, message)
                    }

                    override fun onSuccess(data: ApiResult<LessonIntroduceBean>?) {
                        lessonIntroduceBean = data!!.data
                        updateUI()
                    }
                }))
    }
}
