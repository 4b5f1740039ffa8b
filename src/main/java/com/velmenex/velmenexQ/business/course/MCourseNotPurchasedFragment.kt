/*
 * Shows a micro lesson the user has not yet bought, and lets them buy it, add it to the cart,
 * share it or open the VIP page. The lesson comes in as a serialized argument, which onCreate
 * reads into bean. After that, init wires the buttons and calls updateUI, which rebuilds every
 * lesson view from bean. Each time the fragment becomes visible or a LoginEvent arrives,
 * refreshCurPlayModel reloads bean from the server, redraws the views and slides the bottom pay
 * bar in or out. Payment runs through the lazily built PayManager, which reports back through
 * onPayState. The bus registration in init is paired with the unregister in onDestroyView.
 */
package com.velmenex.velmenexQ.business.course

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import cn.sharesdk.framework.Platform

import com.alibaba.fastjson.JSONObject
import com.facebook.drawee.view.SimpleDraweeView
import com.free.hookup.dating.apps.wild.constant.AppConstant
import com.quavimex.android.extension.scaleIn
import com.quavimex.android.extension.scaleOut
import com.quavimex.android.extension.setImageUriAndDefImage
import com.quavimex.android.extension.setPaddingBottom
import com.quavimex.android.extension.setVisible
import com.quavimex.android.ui.widget.badge.BadgeView
import com.quavimex.android.ui.widget.shadow.ShadowLayout
import com.quavimex.android.utils.AndroidVersionUtil
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIViewHelper
import com.vise.xsnow.event.BusManager
import com.vise.xsnow.event.Subscribe
import com.vise.xsnow.http.mode.ApiResult
import com.velmenex.velmenexQ.R
import com.velmenex.velmenexQ.api.KCallback
import com.velmenex.velmenexQ.api.RestClient
import com.velmenex.velmenexQ.base.AppUtil
import com.velmenex.velmenexQ.base.KActivity
import com.velmenex.velmenexQ.base.KFragment
import com.velmenex.velmenexQ.base.extension.getDimension
import com.velmenex.velmenexQ.base.extension.getDimensionPixelSize
import com.velmenex.velmenexQ.base.player.PlayListManager
import com.velmenex.velmenexQ.busevent.LoginEvent
import com.velmenex.velmenexQ.busevent.PayStateEvent
import com.velmenex.velmenexQ.business.pay.PayManager
import com.velmenex.velmenexQ.business.pay.ShoppingCartFragment
import com.velmenex.velmenexQ.business.play.PlayFragment
import com.velmenex.velmenexQ.business.play.bean.PlayMicroLessonBean
import com.velmenex.velmenexQ.business.vip.VipFragment
import com.velmenex.velmenexQ.business.vip.VipManager
import com.velmenex.velmenexQ.dialogs.KDialog
import com.velmenex.velmenexQ.dialogs.bottomsheet.PayBottomSheetBuilder

/**
 * 微课 未购买
 **/
class MCourseNotPurchasedFragment : KFragment(), PayManager.onPayStateListener {
    /**
     * The current lesson. It is set from the arguments in onCreate and replaced on every
     * successful refresh, so all views read from it and no copies are kept.
     */
    var bean: PlayMicroLessonBean? = null
    /**
     * Created only in initTopbar when a topbar exists, so it can stay null; updateUI and
     * addShoppingCart check it before use.
     */
    private var cartBadge: BadgeView? = null

    /**
     * Built on the first pay click. It takes this fragment as its listener, so purchase results
     * arrive in onPayState.
     */
    private val payManager: PayManager by lazy {
        PayManager((_mActivity as KActivity), this)
    }

    /**
     * A failed payment does nothing here; only success changes the UI.
     */
    override fun onPayState(paysuccess: Boolean) {
        if (paysuccess) {
            // Posts the result on the shared bus before the local UI changes, so other subscribers
            // learn of the purchase.
            BusManager.getBus().post(PayStateEvent(387, paysuccess))
            // Slides the pay bar below the screen, because the lesson is now owned.
            animShowPayBar(false)
            // 成功购买公开课，是否收听该公开课
            KDialog.MessageDialogBuilder(_mActivity)
                    .setTitle("购买提示")
                    .setMessage("成功购买公开课[${bean!!.title}]，是否收听该公开课?")
                    .setCanceledOnTouchOutside(false)
                    .setActionText("是", View.OnClickListener {
                        // Replaces the play list with this lesson as its only and current item
                        // before the player opens.
                        PlayListManager.getInstance().setPlayListAudios(null, arrayListOf(bean!!), bean!!, false)
                        // startWithPop removes this page from the stack, so pressing back in the
                        // player does not return to the purchase screen.
                        startWithPop(PlayFragment.newInstance(bean!!))
                    })
                    .show()
        }
    }

    companion object {
        /**
         * The key shared by newInstance and onCreate for the lesson argument.
         */
        const val KEY_MICROLESSON = "MicroLesson"

        /**
         * Stores the lesson as a Serializable argument, so onCreate can read it back when the
         * fragment is recreated.
         */
        fun newInstance(bean : PlayMicroLessonBean): MCourseNotPurchasedFragment {
            val fragment = MCourseNotPurchasedFragment()
            val bundle = Bundle()
            bundle.putSerializable(KEY_MICROLESSON, bean)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = arguments
        if (arguments != null) {
            bean = arguments.getSerializable(KEY_MICROLESSON) as PlayMicroLessonBean
        }
    }

    override fun init(savedInstanceState: Bundle?) {
        // Registers before anything else so onLoginEvent can fire; unregistered in onDestroyView.
        BusManager.getBus().register(this)
        initTopbar()
        // 添加到购物车
        requireView().findViewById<QMUIAlphaImageButton>(R.id.btn_add_cart).setOnClickListener {
            if (!AppUtil.canLoginAction(_mActivity)) {
                return@setOnClickListener
            }
            addShoppingCart()
        }
        // Stops the button from fading when disabled, so the in-cart icon set by updateUI shows at
        // full opacity.
        requireView().findViewById<QMUIAlphaImageButton>(R.id.btn_add_cart).setChangeAlphaWhenDisable(false)
        // 购买
        requireView().findViewById<Button>(R.id.btn_pay).setOnClickListener {
            if (!AppUtil.canLoginAction(_mActivity)) {
                return@setOnClickListener
            }
            if (bean != null) {
                // The amount charged is taken from bean.price, not from the money value the sheet
                // passes to payType.
                PayBottomSheetBuilder(_mActivity).setPayTypeListener(object : PayBottomSheetBuilder.onPayTypeListener {
                    override fun payType(money: Double, type: Int) {
                        payManager.toGenerateOrdersAndPay(bean!!.price.toDouble(), 2, bean!!.title, bean!!.id.toString(), type)
                        payManager.setClassValue(bean!!.title, "实务")
                        payManager.startPlayAnalysis(bean!!.title, bean!!.operator, bean!!.person_title, "实务")
                    }

                }).setSubtitle("您将购买" + bean!!.title + "购买后不支持退订、转让，请再次确认").build().show()
            }
        }
        // Content starts transparent and 10dp lower. Once updateUI has filled it, it fades and
        // rises into place over 300ms after a 300ms delay.
        requireView().findViewById<LinearLayout>(R.id.layout_content).alpha = 0f
        requireView().findViewById<LinearLayout>(R.id.layout_content).translationY=QMUIDisplayHelper.dp2px(_mActivity, 10).toFloat()
        updateUI()
        requireView().findViewById<LinearLayout>(R.id.layout_content).animate().alpha(1f).translationY(0f).setStartDelay(300).setInterpolator(AccelerateDecelerateInterpolator()).setDuration(300).start()
        // Bottom padding equal to the action bar height keeps the last text visible when the bar
        // slides over it.
        requireView().findViewById<LinearLayout>(R.id.layout_content).setPaddingBottom( _mActivity.getDimensionPixelSize(R.dimen.bottom_actionbar_height))
        // 底部actionbar 隐藏
        val layout_bottom_actionbar: ShadowLayout = requireView().findViewById(R.id.layout_bottom_actionbar)
        // Waits for a layout pass that gives the bar a nonzero size, because its height is 0
        // before measuring. The listener then removes itself, so this runs once.
        layout_bottom_actionbar.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (layout_bottom_actionbar.measuredWidth > 0 && layout_bottom_actionbar.measuredHeight > 0) {
                    // Before API 16 only the older removeGlobalOnLayoutListener name exists.
                    if (AndroidVersionUtil.HAS_SDKVERSION_16) {
                        layout_bottom_actionbar.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    } else {
                        layout_bottom_actionbar.viewTreeObserver.removeGlobalOnLayoutListener(this)
                    }
                    // Shifting the bar down by its own height hides it entirely; animShowPayBar
                    // later animates it back to 0.
                    layout_bottom_actionbar.translationY = layout_bottom_actionbar.height.toFloat()
                }
            }
        })
        //成为vip
        requireView().findViewById<Button>(R.id.btn_tobevip).setVisible(!VipManager.isVipVisible())
        requireView().findViewById<Button>(R.id.btn_tobevip).setOnClickListener {
            supportActivity.start(VipFragment())
        }

    }

    private fun initTopbar() {
        // With no topbar, neither the share button nor the cart button and its badge are created.
        topbar?.let { topbar ->
            topbar.setTitle(R.string.micro_lessons).setTypeface(Typeface.DEFAULT_BOLD)
            topbar.addLeftBackImageButton().setOnClickListener { this@MCourseNotPurchasedFragment.finish() }
            // 分享按钮
            topbar.addRightImageButton(R.drawable.share, QMUIViewHelper.generateViewId()).setOnClickListener {
                if (bean == null) return@setOnClickListener
                val sp = Platform.ShareParams()
                sp.title = bean!!.title
                sp.text = bean!!.content
                sp.shareType = 4
                // The same share link is used for titleUrl, siteUrl and url.
                val shareUrl: String = AppConstant.getShareUrl(AppConstant.shareVoiceUrl, bean!!.id.toString())
                sp.titleUrl = shareUrl
                sp.siteUrl = shareUrl
                sp.imageUrl = bean!!.speech_img
                sp.url = shareUrl
                showShareDialog(sp)
            }
            // --- 购物车按钮
            val shoppingCartLayout = FrameLayout(_mActivity)

            val mShoppingCart = QMUIAlphaImageButton(context).apply {
                setBackgroundColor(Color.TRANSPARENT)
                layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                setImageResource(R.drawable.cart_n)
                setOnClickListener {
                    if (AppUtil.canLoginAction(_mActivity)) {
                        start(ShoppingCartFragment())
                    }
                }
            }
            cartBadge = BadgeView(_mActivity).apply {
                layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    gravity = Gravity.RIGHT
                }
            }
            shoppingCartLayout.addView(mShoppingCart)
            shoppingCartLayout.addView(cartBadge)
            topbar.addRightView(shoppingCartLayout, QMUIViewHelper.generateViewId(), topbar.generateTopBarImageButtonLayoutParams())
        }
    }

    /**
     * Rebuilds the lesson views from bean and does nothing when bean is null. Repeated calls are
     * possible because layout_info is cleared first.
     */
    private fun updateUI() {
        if (bean != null) {
            requireView().findViewById<SimpleDraweeView>(R.id.sdv_icon).setImageUriAndDefImage(bean!!.speech_img, R.drawable.iv_default_img)
            // The listen count is written only when hits is non-null, non-empty and not "0". For
            // example, "0" leaves the layout's default text in place.
            bean!!.hits?.takeIf { it.isNotEmpty() && "0" != bean!!.hits }?.also {
                requireView().findViewById<TextView>(R.id.tv_listen_number).text = bean!!.hits
            }
            requireView().findViewById<TextView>(R.id.tv_title).text = bean!!.title
            // A null person_title becomes empty, leaving only the operator and two trailing
            // spaces.
            requireView().findViewById<TextView>(R.id.tv_desc).text = bean!!.operator.toString() + "  " + (bean!!.person_title ?: "")
            // speech_time is passed as seconds to secToTimeStr; the text is prefixed with the
            // duration label.
            requireView().findViewById<TextView>(R.id.tv_time).text = "时长:" + AppUtil.secToTimeStr(bean!!.speech_time.toInt())
            requireView().findViewById<TextView>(R.id.tv_price).setVisible(false)
            // The price is shown on the pay button itself, and the separate price label is hidden.
            requireView().findViewById<Button>(R.id.btn_pay).text = AppUtil.getRmbFormat2(bean!!.price)
            // Clearing first stops each refresh from stacking duplicate sections.
            requireView().findViewById<LinearLayout>(R.id.layout_info).removeAllViews()
            // The notice section appears only when is_notice is 1. Only the last section, the
            // lesson summary, gets the closing bottom margin.
            if (bean!!.is_notice == 1) {
                updateInfo("预告", bean!!.notice, false)
            }
            updateInfo("主讲人简介", bean!!.person_synopsis ?: "", false)
            updateInfo("公开课简介", bean!!.content ?: "", true)
            //购物车
            if (bean!!.joinCart == 0) {
                requireView().findViewById<QMUIAlphaImageButton>(R.id.btn_add_cart).setImageResource(R.drawable.cart01)
                requireView().findViewById<QMUIAlphaImageButton>(R.id.btn_add_cart).isEnabled = true
            } else {
                requireView().findViewById<QMUIAlphaImageButton>(R.id.btn_add_cart).setImageResource(R.drawable.cart_s)
                requireView().findViewById<QMUIAlphaImageButton>(R.id.btn_add_cart).isEnabled = false
            }
            if (cartBadge != null) {
                // The badge is touched only when the count has changed, so refreshes do not replay
                // its animation. A count of 0 scales it out; any other count scales it in.
                if (cartBadge!!.badgeNumber != userDataManager.userData.shoppingCartCount) {
                    cartBadge!!.badgeNumber = userDataManager.userData.shoppingCartCount
                    if (userDataManager.userData.shoppingCartCount == 0) {
                        cartBadge!!.scaleOut()
                    } else {
                        cartBadge!!.scaleIn()
                    }
                }
            }
        }
    }

    /**
     * Appends a title and body TextView pair to layout_info. The title gets a 20dp top margin and
     * a 2dp bottom margin; the body gets a 20dp bottom margin only when end is true.
     */
    private fun updateInfo(titleStr: String, infoStr: String, end: Boolean) {
        val tv_info_title = TextView(_mActivity)
        tv_info_title.setTextColor(QMUIResHelper.getAttrColor(_mActivity, R.attr.k_config_color_c1))
        tv_info_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, _mActivity.getDimension(R.dimen.config_textsize_large))
        tv_info_title.text = titleStr
        val info_title_params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        info_title_params.bottomMargin = QMUIDisplayHelper.dp2px(_mActivity, 2)
        info_title_params.topMargin = QMUIDisplayHelper.dp2px(_mActivity, 20)
        tv_info_title.layoutParams = info_title_params
        requireView().findViewById<LinearLayout>(R.id.layout_info).addView(tv_info_title)
        val tv_info = TextView(_mActivity)
        tv_info.setTextColor(QMUIResHelper.getAttrColor(_mActivity, R.attr.k_config_color_t2))
        tv_info.setTextSize(TypedValue.COMPLEX_UNIT_PX, _mActivity.getDimension(R.dimen.config_textsize_medium))
        tv_info.text = infoStr
        // Adds 1px of extra spacing and a 1.2 multiplier to each line.
        tv_info.setLineSpacing(1f, 1.2f)
        val info_params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        if (end) {
            info_params.bottomMargin = QMUIDisplayHelper.dp2px(_mActivity, 20)
        }
        tv_info.layoutParams = info_params
        requireView().findViewById<LinearLayout>(R.id.layout_info).addView(tv_info)
    }

    /**
     * 刷新当前bean 然后更新当前播放模式
     */
    private fun refreshCurPlayModel() {
        // Fetches the lesson again for this user. On failure, the current bean and views stay
        // unchanged.
        addAutoCancelStacks(RestClient.getInstance().querySpeechInfo(bean!!.id, userDataManager.userData.id,
                object : KCallback<PlayMicroLessonBean>() {
                    override fun onFail(code: Int, message: String?) {}

                    override fun onSuccess(data: ApiResult<PlayMicroLessonBean>?) {
                        // A null result leaves bean null, so updateUI does nothing and the pay bar
                        // is not moved.
                        bean = data!!.data
                        updateUI()
                        if (bean != null) {
                            // The bar is shown when AppUtil.CanPlay is false and hidden when it is
                            // true.
                            animShowPayBar(!AppUtil.CanPlay(bean!!))
                        }
                    }
                }))
    }

    /**
     * Animates the bar to 0 (visible) or down by its height (hidden) over 300ms; it does nothing
     * if the view is not found.
     */
    private fun animShowPayBar(show: Boolean) {
        val layout_bottom_actionbar: ShadowLayout? = requireView().findViewById(R.id.layout_bottom_actionbar)
        layout_bottom_actionbar?.apply {
            animate().translationY(if (show) 0f else layout_bottom_actionbar.height.toFloat()).setInterpolator(AccelerateDecelerateInterpolator()).setDuration(300).start()
        }
    }


    /**
     * 添加到购物车
     */
    private fun addShoppingCart() {
        bean?.apply {
            // No request is sent if the login check fails or the lesson is already in the cart
            // (joinCart 1).
            if (!AppUtil.canLoginAction(_mActivity) || 1 == joinCart) return
            val btn_add_cart: QMUIAlphaImageButton = requireView().findViewById(R.id.btn_add_cart)
            // The button is disabled before the request so repeated taps send no duplicates; only
            // a failure enables it again.
            btn_add_cart.isEnabled = false
            addAutoCancelStacks(RestClient.getInstance().addCart(id, object : KCallback<JSONObject>() {
                override fun onFail(code: Int, message: String?) {
                    // 重新设置可以加入购物车
                    requireView().findViewById<QMUIAlphaImageButton>(R.id.btn_add_cart)?.apply {
                        isEnabled = true
                    }
                }

                override fun onSuccess(result: ApiResult<JSONObject>?) {
                    // 设置 BadgeView 角标
                    requireView().findViewById<QMUIAlphaImageButton>(R.id.btn_add_cart)?.apply {
                        setImageResource(R.drawable.cart_s)
                        isEnabled = false
                    }
                    // The local count is incremented rather than fetched again, for example from 2
                    // to 3, and the badge then reads this value.
                    userDataManager.userData.apply { shoppingCartCount += 1 }
                    // Marking the bean makes later updateUI calls keep the disabled in-cart state.
                    bean!!.apply { joinCart = 1 }
                    userDataManager.update()

                    // The count is now at least 1, so the badge is always scaled in here.
                    cartBadge?.apply {
                        badgeNumber = userDataManager.userData.shoppingCartCount
                        scaleIn()
                    }
                }
            }))
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Balances the register call in init so events stop reaching a view that has been
        // destroyed.
        BusManager.getBus().unregister(this)
    }

    /**
     * After login, reloads the lesson so joinCart and the play state match the logged-in user.
     */
    @Subscribe
    fun onLoginEvent(event: LoginEvent) {
        refreshCurPlayModel()
    }

    /**
     * Refreshes every time the page becomes visible again, for example on return from the cart or
     * VIP page.
     */
    override fun onSupportVisible() {
        super.onSupportVisible()
        refreshCurPlayModel()
    }

    /**
     * Every findViewById in this class looks up views in this layout.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_m_course_not_purchased
    }

}
