/*
 * Shows the detail page of a course the user has not yet bought, and lets them preview it, buy it,
 * share it or go to the membership page. One of three serialized beans arrives through the
 * arguments. Its cover, title and id fill the header, and the id is used to fetch a full
 * LessonIntroduceBean. When that arrives, updateUI builds the text sections and slides in the
 * bottom pay bar. Purchase runs through PayManager, which reports back through onPayState, and
 * scrolling the collapsing header re-tints the top bar buttons.
 */
package com.velmenex.velmenexQ.business.course

import android.annotation.SuppressLint
import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.util.TypedValue
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.LinearLayout
import android.widget.TextView

import cn.sharesdk.framework.Platform

import com.free.hookup.dating.apps.wild.constant.AppConstant
import com.quavimex.android.extension.setImageUriAndDefImage
import com.quavimex.android.extension.setPaddingBottom
import com.quavimex.android.extension.setVisible
import com.quavimex.android.utils.AndroidVersionUtil
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.util.QMUIColorHelper
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.util.QMUIResHelper
import com.vise.xsnow.event.BusManager
import com.vise.xsnow.http.mode.ApiResult
import com.velmenex.velmenexQ.R
import com.velmenex.velmenexQ.api.KCallback
import com.velmenex.velmenexQ.api.RestClient
import com.velmenex.velmenexQ.api.bean.LessonsBean
import com.velmenex.velmenexQ.base.AppUtil
import com.velmenex.velmenexQ.base.KActivity
import com.velmenex.velmenexQ.base.KFragment
import com.velmenex.velmenexQ.base.extension.getColorCompat
import com.velmenex.velmenexQ.base.extension.getDimension
import com.velmenex.velmenexQ.base.extension.getDimensionPixelSize
import com.velmenex.velmenexQ.base.extension.setBlurImageURI
import com.velmenex.velmenexQ.base.extension.toastMessage
import com.velmenex.velmenexQ.busevent.PayStateEvent
import com.velmenex.velmenexQ.business.pay.PayManager
import com.velmenex.velmenexQ.business.play.bean.LessonIntroduceBean
import com.velmenex.velmenexQ.business.play.lesson.TryReadCourseListFragment
import com.velmenex.velmenexQ.business.purchased.bean.PurchasedAllBean
import com.velmenex.velmenexQ.business.vip.VipFragment
import com.velmenex.velmenexQ.business.vip.VipManager
import com.velmenex.velmenexQ.dialogs.KDialog
import com.velmenex.velmenexQ.dialogs.bottomsheet.PayBottomSheetBuilder

import kotlinx.android.synthetic.main.fragment_course_not_purchased.*

/**
 * 未购买的专题课程详情页
 */
class CourseNotPurchasedFragment : KFragment(), PayManager.onPayStateListener {
    // Posts PayStateEvent with 389 when the loaded course has is_series_course == 1 and 388
    // otherwise. On success it also hides the pay bar and offers to switch to
    // CourseDetailFragment. It relies on introduceBean having been loaded, because every access
    // uses !!.
    override fun onPayState(paysuccess: Boolean) {
        //系列课与专题课对应不同的支付事件码
        BusManager.getBus().post(PayStateEvent(if (1 == introduceBean!!.is_series_course) 389 else
            388, paysuccess))

        //支付成功,提示是否收听该课程
        if (paysuccess) {
            animShowPayBar(false)
            KDialog.MessageDialogBuilder(_mActivity)
                    .setTitle("购买提示")
                    .setMessage("成功购买课程[${introduceBean!!.title}]，是否收听该课程?")
                    .setCanceledOnTouchOutside(false)
                    .setActionText("是") {
                        startWithPop(CourseDetailFragment.newInstance(introduceBean!!))
                    }
                    .show()
        }

    }

    // Each newInstance overload stores its bean under its own key, so onCreate can tell which kind
    // of entry point was used.
    companion object {
        val KEY_LESSIONS = "Lessions"

        val KEY_PURCHASEDALLBEAN = "PurchasedAllBean"
        val KEY_LESSONINTRODUCEBEAN = "LessonIntroduceBean"
        fun newInstance(bean: LessonsBean): CourseNotPurchasedFragment {
            return CourseNotPurchasedFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(KEY_LESSIONS, bean)
                }
            }
        }
        fun newInstance(bean: PurchasedAllBean): CourseNotPurchasedFragment {
            return CourseNotPurchasedFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(KEY_PURCHASEDALLBEAN, bean)
                }
            }
        }
        fun newInstance(bean: LessonIntroduceBean): CourseNotPurchasedFragment {
            return CourseNotPurchasedFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(KEY_LESSONINTRODUCEBEAN, bean)
                }
            }
        }
    }

    override fun getLayoutId() = R.layout.fragment_course_not_purchased

    // Lazy, so the values are read only after the fragment has an activity. expandedColor matches
    // the white tint that the top bar buttons get at creation.
    private val collapsingColor by lazy { Color.parseColor("#667892") }
    private val expandedColor by lazy { _mActivity.getColorCompat(R.color.white) }

    private var topBarLeftButton: QMUIAlphaImageButton? = null
    private var topBarRightButton: QMUIAlphaImageButton? = null

    private var bean: LessonsBean? = null
    //专题精选游离课程
    private var purchasedbean: PurchasedAllBean? = null
    //专题课程
    internal var introduceBean: LessonIntroduceBean? = null
    // Registers this fragment as the pay-state listener. The host activity must be a KActivity or
    // the cast fails on first use.
    internal val payManager by lazy { PayManager(_mActivity as KActivity, this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keys that were not supplied read back as null through the safe casts, so usually only
        // one of the three beans is non-null.
        arguments?.apply {
            bean = getSerializable(KEY_LESSIONS) as? LessonsBean
            purchasedbean = getSerializable(KEY_PURCHASEDALLBEAN) as? PurchasedAllBean
            introduceBean = getSerializable(KEY_LESSONINTRODUCEBEAN) as? LessonIntroduceBean
        }
    }

    override fun init(savedInstanceState: Bundle?) {
        // Stays 0 if no bean was supplied. If several were, the last non-null block
        // (introduceBean) decides the id sent to queryCourseInfo.
        var courseId = 0
        BusManager.getBus().register(this)

        bean?.apply {
            sdv_blur_bg.setBlurImageURI(illustration, 25, true)
            sdv_icon.setImageUriAndDefImage(illustration, R.drawable.iv_default_img, 200)
            courseId = id
            initTopbarAndRightImg(title)
        }
        //精选游离课程
        purchasedbean?.apply {
            sdv_blur_bg.setBlurImageURI(illustration, 25, true)
            sdv_icon.setImageUriAndDefImage(illustration, R.drawable.iv_default_img, 200)
            courseId = id
            initTopbarAndRightImg(title)
        }
        //精选专题课程
        introduceBean?.apply {
            sdv_blur_bg.setBlurImageURI(illustration, 25, true)
            sdv_icon.setImageUriAndDefImage(illustration, R.drawable.iv_default_img, 200)
            courseId = id
            initTopbarAndRightImg(title)
        }

        // The code treats the scrim's animated value as an alpha from 0 to 255. It scales it to a
        // fraction that blends the button tint from expandedColor toward collapsingColor; for
        // example, 127.5 gives a 0.5 mix.
        collapsing_topbar_layout.apply {
            setScrimUpdateListener(ValueAnimator.AnimatorUpdateListener {
                val value = it.animatedValue.toString().toFloat()
                val fraction = value / 255
                val topbarColor = QMUIColorHelper.computeColor(expandedColor, collapsingColor, fraction)
                topBarLeftButton?.setColorFilter(topbarColor, PorterDuff.Mode.SRC_ATOP)
                topBarRightButton?.setColorFilter(topbarColor, PorterDuff.Mode.SRC_ATOP)
            })
        }


        // Always re-fetches, even when introduceBean came in through the arguments, so that bean
        // is replaced by the server copy.
        queryCourseInfo(courseId)

        // Does nothing until introduceBean is available.
        btn_tryread.setOnClickListener {
            introduceBean?.apply {
                start(TryReadCourseListFragment.newInstance(id))
            }
        }

        // The login check runs first. The amount passed to payType is ignored, and the order uses
        // the loaded bean's price, title and id instead.
        btn_pay.setOnClickListener {
            if (!AppUtil.canLoginAction(_mActivity)) {
                return@setOnClickListener
            }
            //专题课程
            introduceBean?.apply {
                PayBottomSheetBuilder(_mActivity)
                        .setPayTypeListener(object : PayBottomSheetBuilder.onPayTypeListener {
                            override fun payType(money: Double, type: Int) {
                                introduceBean!!.apply {
                                    payManager.toGenerateOrdersAndPay(price.toDouble(), 1, title, id.toString(), type)
                                    val isSeries = if(is_series_course == 1) "系列课" else "专题培训课"
                                    payManager.setClassValue(title, isSeries)
                                    payManager.startPlayAnalysis(title, team_name, fit_people, isSeries)
                                }
                            }
                        })
                        .setSubtitle("您将购买${title}购买后不支持退订、转让，请再次确认")
                        .build().show()
            }
        }

        // The membership button is hidden whenever VipManager.isVipVisible() returns true.
        btn_tobevip.run {
            setVisible(!VipManager.isVipVisible())
            setOnClickListener {
                supportActivity.start(VipFragment())
            }
        }
    }

    // Adds a back button and a share button, both tinted white to match the expanded header. It
    // hides the content until updateUI fades it in, and parks the pay bar off-screen once it has
    // been measured.
    private fun initTopbarAndRightImg(title: String) {
        topbar?.apply {
            topBarLeftButton = addLeftBackImageButton().apply {
                setOnClickListener { finish() }
                setColorFilter(_mActivity.getColorCompat(R.color.white), PorterDuff.Mode.SRC_ATOP)
            }

            topBarRightButton = addRightImageButton(R.drawable.share, R.id.topbar_rightaction).apply {
                // Sharing waits for the loaded course. The same share URL fills titleUrl, siteUrl
                // and url.
                setOnClickListener {
                    if (introduceBean == null) {
                        return@setOnClickListener
                    }
                    val sp = Platform.ShareParams()
                    sp.title = introduceBean!!.title
                    sp.text = introduceBean!!.theme_intro
                    sp.shareType = Platform.SHARE_WEBPAGE
                    val shareUrl = AppConstant.getShareUrl(AppConstant.shareCourseUrl, introduceBean!!.id)
                    sp.titleUrl = shareUrl
                    sp.siteUrl = shareUrl
                    sp.imageUrl = introduceBean!!.course_picture
                    sp.url = shareUrl
                    showShareDialog(sp)
                }
                setColorFilter(_mActivity.getColorCompat(R.color.white), PorterDuff.Mode.SRC_ATOP)
            }


        }

        collapsing_topbar_layout?.setTitle(title)

        layout_content.apply {
            alpha = 0f
        }

        //测量完成后将底部支付栏移出可见区域
        layout_bottom_actionbar.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            @SuppressLint("NewApi")
            override fun onGlobalLayout() {
                // Waits for a real measured size, then removes itself so the move happens once.
                // The bar is shifted down by its own height, which leaves it just out of view
                // until animShowPayBar(true) brings it back.
                if (layout_bottom_actionbar.measuredWidth > 0 &&
                        layout_bottom_actionbar.measuredHeight > 0) {
                    // removeOnGlobalLayoutListener exists only from API 16; older versions use the
                    // deprecated name.
                    if (AndroidVersionUtil.HAS_SDKVERSION_16) {
                        layout_bottom_actionbar.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    } else {
                        layout_bottom_actionbar.viewTreeObserver.removeGlobalOnLayoutListener(this)
                    }
                    layout_bottom_actionbar.translationY = layout_bottom_actionbar.height.toFloat()
                }
            }
        })
    }

    // Rebuilds the content from scratch each time, so repeated loads do not stack duplicate
    // sections.
    private fun updateUI() {
        introduceBean?.apply {
            layout_content.removeAllViews()
            updateInfo(getString(R.string.theme_intro), theme_intro)
            updateInfo(getString(R.string.team_intro), team_intro)
            updateInfo(getString(R.string.fit_people), fit_people)
            updateInfo(getString(R.string.must_know), must_know)
            updateInfo(getString(R.string.need_help), need_help)
            updateInfo(getString(R.string.latest_push), latest_push)

            // With no non-empty sections the index is -1, getChildAt returns null, and the padding
            // step is skipped.
            layout_content.getChildAt(layout_content.childCount - 1)?.apply {
                setPaddingBottom(QMUIDisplayHelper.dp2px(_mActivity, 20))
            }


            // Starts 10dp lower at half opacity, then animates to its resting place at full
            // opacity over 300ms.
            layout_content.apply {
                translationY = QMUIDisplayHelper.dp2px(_mActivity, 10).toFloat()
                alpha = 0.5f
            }

            btn_pay.text = AppUtil.getRmbFormat2(price)

            layout_content.animate().alpha(1f).translationY(0f)
                    .setInterpolator(AccelerateDecelerateInterpolator())
                    .setDuration(300).start()

            // The pay bar is shown only when the course is not already subscribed.
            animShowPayBar(!isSubscribe)


            btn_tryread.setVisible(isExistFreeRead)
        }
    }

    // Adds a title TextView and a body TextView to layout_content. Sections with null or empty
    // text add nothing. The sizes are in pixels because getDimension returns pixel values.
    private fun updateInfo(titleStr: String, infoStr: String?) {
        if (infoStr.isNullOrEmpty()) {
            return
        }
        val tvTitle = TextView(_mActivity).apply {
            setTextColor(QMUIResHelper.getAttrColor(_mActivity, R.attr.k_config_color_c1))
            setTextSize(TypedValue.COMPLEX_UNIT_PX, _mActivity.getDimension(R.dimen.config_textsize_large))
            text = titleStr
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                bottomMargin = QMUIDisplayHelper.dp2px(_mActivity, 2)
                topMargin = QMUIDisplayHelper.dp2px(_mActivity, 20)
            }
        }

        layout_content.addView(tvTitle)

        TextView(_mActivity).apply {
            setTextColor(QMUIResHelper.getAttrColor(_mActivity, R.attr.k_config_color_t2))
            setTextSize(TypedValue.COMPLEX_UNIT_PX, _mActivity.getDimension(R.dimen.config_textsize_medium))
            text = infoStr
            setLineSpacing(1f, 1.2f)
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }.run {
            layout_content.addView(this)
        }
    }

    private fun queryCourseInfo(courseId: Int) {
        // The response replaces introduceBean and redraws the page. A failure only shows the
        // server message, and the page stays in the state set up by init.
        addAutoCancelStacks(RestClient
                .getInstance()
                .queryCourseInfo(courseId, object : KCallback<LessonIntroduceBean>() {
                    override fun onSuccess(data: ApiResult<LessonIntroduceBean>?) {
                        introduceBean = data!!.data
                        updateUI()
                    }

                    override fun onFail(code: Int, message: String?) {
                        toastMessage(message)
                    }
                }))
    }

    // Moves the bar to 0 to show it, or down by its height to hide it. It also pads the content by
    // the bar's height while the bar is shown, so the last section is not covered.
    private fun animShowPayBar(show: Boolean) {
        layout_bottom_actionbar?.animate()?.translationY(if (show) 0f else layout_bottom_actionbar!!
                .height.toFloat())
                ?.setInterpolator(AccelerateDecelerateInterpolator())
                ?.setDuration(300)
                ?.start()

        layout_content?.setPaddingBottom(if (show) _mActivity.getDimensionPixelSize(R.dimen.bottom_actionbar_height)
        else 0)
    }

}
