/*
 * Fetches the course description for one course id and shows each non-empty section as a title and
 * body pair inside layout_content. onCreate reads the id from the arguments that newInstance set,
 * and init starts the request. The success callback stores the bean and calls updateUI, which
 * rebuilds the whole list of views from scratch. updateInfo adds the two views for one section,
 * and updateUI then pads the last child so the content has space below it.
 */
package com.velmenex.velmenexQ.business.course

import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.quavimex.android.extension.setPaddingBottom
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.util.QMUIResHelper
import com.vise.xsnow.http.mode.ApiResult
import com.velmenex.velmenexQ.R
import com.velmenex.velmenexQ.api.KCallback
import com.velmenex.velmenexQ.api.RestClient
import com.velmenex.velmenexQ.base.IBottomPlayBarFragment
import com.velmenex.velmenexQ.base.KFragment
import com.velmenex.velmenexQ.base.extension.getDimension
import com.velmenex.velmenexQ.base.extension.toastMessage
import com.velmenex.velmenexQ.business.play.bean.LessonIntroduceBean
import kotlinx.android.synthetic.main.fragment_course_detail_introduce.*

class CourseDetailIntroduceFragment : KFragment(), IBottomPlayBarFragment {

    companion object {

        /**
         * Only this factory writes the id, under a private key; onCreate reads it back with a
         * default of 0.
         */
        fun newInstance(cid: Int): CourseDetailIntroduceFragment {
            val fragment = CourseDetailIntroduceFragment()
            val bundle = Bundle()
            bundle.putInt(KEY_COURSE_ID, cid)
            fragment.arguments = bundle
            return fragment
        }

        private const val KEY_COURSE_ID = "Cid"
    }

    private var cid = 0
    private var introduceBean: LessonIntroduceBean? = null


    // Gives the base class the layout's scroll container.
    override fun scrollView(): View? = scrollView


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            cid = getInt(KEY_COURSE_ID, 0)
        }
    }

    override fun init(savedInstanceState: Bundle?) {

        queryCourseInfo(cid)

    }

    override fun getLayoutId() = R.layout.fragment_course_detail_introduce

    // A null bean returns before anything is cleared, so the current views stay in place.
    // Otherwise, removeAllViews stops a repeated call from doubling the sections.
    private fun updateUI() {
        if (introduceBean == null) {
            return
        }
        layout_content.removeAllViews()
        introduceBean?.apply {
            // There are six sections in a fixed order, and empty ones are skipped. For example, if
            // only theme_intro and must_know have text, four views are added and the must_know
            // body is last.
            updateInfo(getString(R.string.theme_intro), theme_intro)
            updateInfo(getString(R.string.team_intro), team_intro)
            updateInfo(getString(R.string.fit_people), fit_people)
            updateInfo(getString(R.string.must_know), must_know)
            updateInfo(getString(R.string.need_help), need_help)
            updateInfo(getString(R.string.latest_push), latest_push)

            // every section may be empty, leaving no child to pad
            if (layout_content.childCount > 0) {
                // Adds 20dp of bottom padding to the last body view only.
                layout_content.getChildAt(layout_content.childCount - 1).setPaddingBottom(
                    QMUIDisplayHelper.dp2px(_mActivity, 20))
            }

        }

    }

    // A null or empty infoStr adds nothing, so the title is never shown without a body.
    private fun updateInfo(titleStr: String, infoStr: String?) {
        if (infoStr.isNullOrEmpty()) {
            return
        }

        TextView(_mActivity).apply {
            setTextColor(QMUIResHelper.getAttrColor(_mActivity, R.attr.k_config_color_c1))
            setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                _mActivity.getDimension(R.dimen.config_textsize_large))
            text = titleStr
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                // The 20dp top margin separates each section from the one above, and the 2dp
                // bottom margin keeps the title close to its body.
                bottomMargin = QMUIDisplayHelper.dp2px(_mActivity, 2)
                topMargin = QMUIDisplayHelper.dp2px(_mActivity, 20)
            }
        }.apply {
            layout_content.addView(this)

        }

        TextView(_mActivity).apply {
            setTextColor(QMUIResHelper.getAttrColor(_mActivity, R.attr.k_config_color_t2))
            setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                _mActivity.getDimension(R.dimen.config_textsize_medium))
            text = infoStr
            // Adds 1px of extra spacing and multiplies the line height by 1.2.
            setLineSpacing(1f, 1.2f)
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        }.apply {
            layout_content.addView(this)

        }


    }

    private fun queryCourseInfo(cid: Int) {
        addAutoCancelStacks(RestClient.getInstance().queryCourseInfo(cid,
                object : KCallback<LessonIntroduceBean>() {
                    override fun onFail(code: Int, message: String?) {
                        toastMessage(this@CourseDetailIntroduceFragment, message)
                    }

                    override fun onSuccess(data: ApiResult<LessonIntroduceBean>?) {
                        // A null result still calls updateUI, which then returns early and leaves
                        // the current views unchanged.
                        introduceBean = data?.data
                        updateUI()
                    }
                }))
    }
}
