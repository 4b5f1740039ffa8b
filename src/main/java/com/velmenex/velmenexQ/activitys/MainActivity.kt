/*
 * Hosts the root MainFragment under a four-tab navigation bar and a mini player bar that follows
 * KPlayerManager playback through the PlayCallBack methods. The playback service stays bound from
 * init until onDestroy, and the bus registration follows the same span. The player callback is
 * registered only between onResume and onPause, so the bar is updated only while the screen is in
 * front. Player callbacks feed updateBottomPlayBarUI and updateBottomPlayBarState, which slide the
 * navigation bar and the play bar by changing translationY. Push extras are routed to fragments,
 * some after a network fetch, and each resume refreshes user data and the account tab's badge.
 */
package com.velmenex.velmenexQ.activitys

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.support.constraint.ConstraintLayout
import android.text.TextUtils
import android.view.ViewPropertyAnimator
import android.view.ViewTreeObserver
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.free.hookup.dating.apps.wild.constant.AppConstant
import com.quavimex.android.bean.profile.ParseUserDataUtil
import com.quavimex.android.extension.setImageUriAndDefImage
import com.quavimex.android.extension.setVisible
import com.quavimex.android.ui.widget.bottombar.BottomBar
import com.quavimex.android.ui.widget.bottombar.BottomBarTab
import com.quavimex.android.ui.widget.shadow.ShadowLayout
import com.quavimex.android.utils.MD5Util
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.vise.xsnow.event.BusManager
import com.vise.xsnow.event.Subscribe
import com.vise.xsnow.http.mode.ApiResult
import com.vise.xsnow.permission.RxPermissions
import com.velmenex.velmenexQ.R
import com.velmenex.velmenexQ.analysis.ZhuGeAnalysis
import com.velmenex.velmenexQ.api.KCallback
import com.velmenex.velmenexQ.api.RestClient
import com.velmenex.velmenexQ.base.AppUtil
import com.velmenex.velmenexQ.base.IBottomPlayBarFragment
import com.velmenex.velmenexQ.base.KActivity
import com.velmenex.velmenexQ.base.KFragment
import com.velmenex.velmenexQ.base.ResponseListener
import com.velmenex.velmenexQ.base.UpdatePhotosManager
import com.velmenex.velmenexQ.base.extension.setStatusBarDarkMode
import com.velmenex.velmenexQ.base.extension.toastMessage
import com.velmenex.velmenexQ.base.player.KPlayerManager
import com.velmenex.velmenexQ.base.player.PlayCallBack
import com.velmenex.velmenexQ.base.player.PlayListManager
import com.velmenex.velmenexQ.base.player.PlaybackService
import com.velmenex.velmenexQ.base.player.model.IAudio
import com.velmenex.velmenexQ.busevent.LoginEvent
import com.velmenex.velmenexQ.busevent.PalyStateEvent
import com.velmenex.velmenexQ.busevent.ReLoginEvent
import com.velmenex.velmenexQ.business.account.NoticesFragment
import com.velmenex.velmenexQ.business.bind.BindTelphoneFragment
import com.velmenex.velmenexQ.business.feedback.FeedbackListFragment
import com.velmenex.velmenexQ.business.main.MainFragment
import com.velmenex.velmenexQ.business.play.PlayWebFragment
import com.velmenex.velmenexQ.business.play.bean.LessonIntroduceBean
import com.velmenex.velmenexQ.business.play.bean.PlayMicroLessonBean
import com.velmenex.velmenexQ.business.play.lesson.TryReadCourseListFragment
import com.velmenex.velmenexQ.business.play.view.PlayProgressView
import com.velmenex.velmenexQ.business.push.WTLivePushManager
import com.velmenex.velmenexQ.business.vip.VipManager
import com.velmenex.velmenexQ.business.vip.bean.VipInfoBean
import com.velmenex.velmenexQ.dialogs.KDialog

class MainActivity : KActivity(),PlayCallBack {
    /**
     * Fills the play bar's cover, duration, title and operator text for the new audio; a null
     * audio leaves the previous content shown.
     */
    override fun onPlaying(audio: IAudio?) {
       updateBottomPlayBarUI(audio)
    }

    /**
     * Resyncs the whole bar on resume: content, open or closed state, button icon and progress. It
     * also refreshes user and VIP data on each call.
     */
    override fun onResume(playing: IAudio?, isplay: Boolean, progress: Int, duration: Int, buffer: Int) {
        updateBottomPlayBarUI(playing)
        updateBottomPlayBarState(isplay)
        findViewById<PlayProgressView>(R.id.btn_progress)?.run {
            // Progress is applied only once the duration is positive, since the duration becomes
            // the progress view's max. The max is reassigned only when it changes; for example, a
            // 180000 duration sets max to 180000f once, and later ticks skip the assignment.
            if (duration > 0L) {
                if (max != duration.toFloat()) {
                    max = duration.toFloat()
                }
                setPlay(isplay)
                setProgress(progress)
            }
        }
        refreshUserInfo()
        refreshVipInfo()
    }

    /**
     * Preparation only updates the progress range; the icon and position wait for onProgress or
     * onResume.
     */
    override fun onPrepared(duration: Int) {
        findViewById<PlayProgressView>(R.id.btn_progress)?.run {
            if (duration > 0L) {
                if (max != duration.toFloat()) {
                    max = duration.toFloat()
                }
            }
        }
    }

    override fun onError(error: Int) {
    }

    /**
     * Progress tick; guarded like onResume, so ticks that arrive before the duration is known are
     * dropped.
     */
    override fun onProgress(isplay:Boolean,progress: Int, duration: Int, buffer: Int) {
        findViewById<PlayProgressView>(R.id.btn_progress)?.run {
            if (duration > 0L) {
                if (max != duration.toFloat()) {
                    max = duration.toFloat()
                }
                setPlay(isplay)
                setProgress(progress)
            }
        }
    }

    /**
     * Reopens or closes the bar and flips the stop button to match the new playing state.
     */
    override fun onPlayStatusChanged(isPlaying: Boolean) {
        updateBottomPlayBarState(isPlaying)
    }

    override fun onFinish() {
    }

    companion object {
        private val ANIMATORDURATION = 300L
        /**
         * Opens this activity from any Context and, when the caller is itself an Activity,
         * finishes that caller after starting.
         */
        fun goHome(context: Context) {
            val intent = Intent(context, MainActivity::class.java)
            val isActivity = context is Activity
            if (!isActivity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            // This assignment replaces the flags set above. CLEAR_TOP together with NEW_TASK
            // brings an existing MainActivity forward, where its onNewIntent handles any push
            // extras.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            context.startActivity(intent)
            (if (isActivity) (context as Activity) else null)?.finish()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    /**
     * Set only in init, when a restored MainFragment is found; otherwise a new one is loaded as
     * the root.
     */
    private var mainFragment: MainFragment? = null
    /**
     * Measured height of layout_bottombar, captured once by the layout listener in
     * initBottomPlayContorller. Until then it is 0, so opening the play bar on the home page would
     * not lift it above the navigation bar.
     */
    internal var mPlayBottomBarHeight: Float = 0f
    var statusBarLight = false
    private var mIsServiceBound = false

    /**
     * Created on first use; onActivityResult touches it on every result, so any result creates it.
     */
    val updatePhotosManager: UpdatePhotosManager by lazy { UpdatePhotosManager(this) }
    private var viewPropertyAnimator: ViewPropertyAnimator? = null
    private var playviewPropertyAnimator: ViewPropertyAnimator? = null

    internal val playManager: KPlayerManager by lazy {
        KPlayerManager.getInstance()
    }

    var playlistId_freezone = ""
    var playlistId_mcourse = ""

    /**
     * Order: bus registration first so events are not missed, then the service bind and the root
     * fragment (skipped after recreation because findFragment returns the restored one), tabs,
     * push sign-in, a permission request whose result is ignored, player bar wiring, and finally
     * the launch intent.
     */
    override fun init(savedInstanceState: Bundle?) {
        setStatusBarDarkMode(true)
        BusManager.getBus().register(this)
        bindPlaybackService()
        mainFragment = findFragment(MainFragment::class.java)
        if (mainFragment == null) {
            loadRootFragment(MainFragment())
        }
        initBottombar()
        initPush()
        RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_PHONE_STATE).subscribe()
        initBottomPlayContorller()
        handPushIntent(intent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handPushIntent(intent)
    }

    /**
     * Only for a logged-in user; the push sign-in uses the MD5Util digest of the user id instead
     * of the raw id. onLoginEvent calls this again after login.
     */
    private fun initPush() {
        if (userDataManager.isLogin()) {
            userDataManager.getUserData().run {
                WTLivePushManager.getInstance().signIn(MD5Util.get32MD5String(id))
                ZhuGeAnalysis.getInstance().onZhugeIdentify()
            }
        }
    }

    val bottombar: BottomBar?
        get() = findViewById<BottomBar>(R.id.bottomBar)


    /**
     * Tab order fixes the indices used elsewhere: 0 home, 1 purchased, 2 discover, 3 account.
     * skipPurchasedAll clicks index 1 and refreshMineRedDot badges index 3.
     */
    private fun initBottombar() {
        findViewById<BottomBar>(R.id.bottomBar).run {
            addItem(BottomBarTab(this@MainActivity, R.drawable.navigator_home, getString(R.string.home)))
            addItem(BottomBarTab(this@MainActivity, R.drawable.navigator_purchased, getString(R.string.purchased)))
            addItem(BottomBarTab(this@MainActivity, R.drawable.navigator_discover, getString(R.string.discover)))
            addItem(BottomBarTab(this@MainActivity, R.drawable.navigator_mine, getString(R.string.account)))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        BusManager.getBus().unregister(this)
        unbindPlaybackService()
    }



    private val mConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        }

        override fun onServiceDisconnected(name: ComponentName?) {
        }
    }
    /**
     * The flag is set unconditionally after bindService, and unbindPlaybackService relies on it so
     * that unbindService runs at most once.
     */
    private fun bindPlaybackService() {
        this.bindService(Intent(this, PlaybackService::class.java), mConnection, Context.BIND_AUTO_CREATE)
        mIsServiceBound = true
    }

    private fun unbindPlaybackService() {
        if (mIsServiceBound) {
            this.unbindService(mConnection)
            mIsServiceBound = false
        }
    }

    private fun initBottomPlayContorller() {
        // Stop button: it saves the hidden state, slides the bar out, broadcasts that nothing is
        // playing, then releases the player. The bar is hidden before the release because
        // toggleBottomPlayBar returns early when getPlayingAudio() is null.
        findViewById<ImageView>(R.id.btn_audiostop).setOnClickListener {
            PlayListManager.getInstance().savePlayBottombarState(false)
            toggleBottomPlayBar(false,true)
            BusManager.getBus().post(PalyStateEvent(null))
            playManager.releasePlayer(true)
        }
        findViewById<ShadowLayout>(R.id.layout_playbottombar).run {
            setOnClickListener {
                // Tapping the bar broadcasts the current audio and reopens it through
                // AppUtil.continuePlay; with nothing playing, only the null-audio event is posted.
                BusManager.getBus().post(PalyStateEvent(playManager.getPlayingAudio()))
                playManager.getPlayingAudio()?.let { AppUtil.continuePlay(this@MainActivity, it) }
            }
        }
        findViewById<PlayProgressView>(R.id.btn_progress).run {
            // Toggles playback and flips the icon at once instead of waiting for
            // onPlayStatusChanged.
            setOnClickListener { _ ->
                playManager?.run {
                    if (isPlaying()) {
                        pause()
                        findViewById<PlayProgressView>(R.id.btn_progress).setPlay(false)
                    } else {
                        play()
                        findViewById<PlayProgressView>(R.id.btn_progress).setPlay(true)
                    }
                }
            }
        }
        findViewById<LinearLayout>(R.id.layout_bottombar).run {
            // One-shot listener: it fires on each layout pass until the view has a nonzero size,
            // then removes itself and stores that height.
            viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (measuredWidth > 0 && measuredHeight > 0) {
                        viewTreeObserver.removeOnGlobalLayoutListener(this)
                        mPlayBottomBarHeight = height.toFloat()
                    }
                }
            })
        }
        findViewById<ShadowLayout>(R.id.layout_playbottombar).run {
            // Once the play bar is measured, it is pushed below the screen without animation by
            // its own height. This does nothing when no audio is playing, because
            // toggleBottomPlayBar returns early.
            viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (measuredWidth > 0 && measuredHeight > 0) {
                        viewTreeObserver.removeOnGlobalLayoutListener(this)
                        toggleBottomPlayBar(false, false)
                    }
                }
            })
        }
    }

    override fun onResume() {
        super.onResume()
        // Posted so that topFragment is read after the fragment stack has settled; the navigation
        // bar shows only when MainFragment is on top.
        post(Runnable {
            toggleNavigatorBar(topFragment is MainFragment, false)
            playManager?.registerCallback(this)
        })
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the registerCallback in onResume, so callbacks stop while paused.
        playManager?.unregisterCallback(this)
    }

    internal fun checkPlayBar() {
    }

    /**
     * Slides the navigation bar between 0 (shown) and its own height (moved down out of view). Any
     * running animation is cancelled first so two animators never fight. With anim false, the
     * value is set at once.
     */
    fun toggleNavigatorBar(open: Boolean, anim: Boolean) {
        viewPropertyAnimator?.cancel()
        val bottombar = findViewById<LinearLayout>(R.id.layout_bottombar)
        if (bottombar != null) {
            val translationY = if (open) {
                0F
            } else {
                bottombar.findViewById<LinearLayout>(R.id.layout_bottombar).height.toFloat()
            }
            if (anim) {

                // Skips the animation when the bar is already at the target, which also leaves
                // viewPropertyAnimator pointing at the previous animator.
                if (bottombar.translationY != translationY) {
                    viewPropertyAnimator = bottombar.animate()
                    viewPropertyAnimator!!.translationY(translationY)
                            .setDuration(ANIMATORDURATION)
                            .setInterpolator(AccelerateDecelerateInterpolator())
                            .start()
                }
            } else {
                bottombar.translationY = translationY
            }
        }
    }


    /**
     * Target translationY: open on the home page gives -mPlayBottomBarHeight, lifting the play bar
     * above the navigation bar; open elsewhere gives 0; closed gives the bar's own height. For
     * example, with a 150px navigation bar and a 180px play bar, the values are -150, 0 and 180.
     * Nothing happens while no audio is playing.
     */
    fun toggleBottomPlayBar(open: Boolean, animator: Boolean, home: Boolean = false) {
        if(playManager.getPlayingAudio()==null)return
        val playbottombar = findViewById<ShadowLayout>(R.id.layout_playbottombar)
        if (playbottombar != null) {
            val translation = if (open) {
                if (home) {
                    -mPlayBottomBarHeight
                } else {
                    0f
                }
            } else {
                playbottombar.height.toFloat()
            }
            if (animator) {
                if (playbottombar.translationY != translation) {
                    // The previous animator is cancelled only when a new animation starts; a jump
                    // without animation leaves a running one alone.
                    playviewPropertyAnimator?.cancel()
                    playviewPropertyAnimator = playbottombar.animate()
                    playviewPropertyAnimator!!.translationY(translation)
                            .setDuration(ANIMATORDURATION)
                            .setInterpolator(AccelerateDecelerateInterpolator())
                            .start()
                }
            } else {
                playbottombar.translationY = translation
            }
        }
    }

    
    /**
     * stop true (paused) fades the stop button in from 0 and shifts layout_play right by 25dp to
     * make room. stop false fades it out from 1, hides it when the fade ends, and moves
     * layout_play back to 0.
     */
    private fun toggleBottomBarPlay(stop: Boolean) {
        if (findViewById<ImageView>(R.id.btn_audiostop) == null) {
            return
        }
        val alpha = if (stop) {
            1f
        } else {
            0f
        }
        val disX = if (stop) {
            QMUIDisplayHelper.dp2px(this, 25).toFloat()
        } else {
            0f
        }
        // The start alpha is forced before animating and the view is made visible, so the fade
        // runs from a known value even if a previous fade was cut short.
        if (stop) {
            findViewById<ImageView>(R.id.btn_audiostop).run {
                setAlpha(0f)
                setVisible(true)
            }
        } else {
            findViewById<ImageView>(R.id.btn_audiostop).run {
                setAlpha(1f)
                setVisible(true)
            }
        }
        findViewById<ImageView>(R.id.btn_audiostop).clearAnimation()
        findViewById<ImageView>(R.id.btn_audiostop).animate().alpha(alpha).setDuration(ANIMATORDURATION)
                .setInterpolator(AccelerateDecelerateInterpolator())
                .setListener(if (stop) null else object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {
                        super.onAnimationEnd(animation)
                        findViewById<ImageView>(R.id.btn_audiostop).run {
                            setVisible(false)
                        }
                    }
                })
                .start()
        //播放按钮
        findViewById<ConstraintLayout>(R.id.layout_play).clearAnimation()
        findViewById<ConstraintLayout>(R.id.layout_play).animate().translationX(disX).setDuration(ANIMATORDURATION)
                .setInterpolator(AccelerateDecelerateInterpolator())
                .start()
    }

 
    override fun onBackPressedSupport() {
        super.onBackPressedSupport()
        post(Runnable {
            checkPlayBar()
        })
    }

    //音频播放相关信息
    private fun updateBottomPlayBarUI(iAudio: IAudio?) {
        iAudio?.run {
            findViewById<SimpleDraweeView>(R.id.sdv_audiopic).setImageUriAndDefImage(album(), R.drawable.iv_default_img)
            findViewById<TextView>(R.id.tv_audiotime).text = AppUtil.secToTime(duration())
            findViewById<TextView>(R.id.tv_audiotitle).text = title()
            findViewById<TextView>(R.id.tv_audioname).text = operator()
        }
    }
    private fun updateBottomPlayBarState(isPlaying: Boolean) {
        // The stored bar flag decides first: false closes the bar. When it is true and audio is
        // playing, the bar opens only on the home page or on an IBottomPlayBarFragment, with the
        // lift used on home; on other pages its position is left unchanged.
        if (PlayListManager.getInstance().isShowPlayBottomBar()) {
            playManager.getPlayingAudio() ?.run {
                // Assumes the top fragment is a KFragment; the cast throws otherwise.
                val current = topFragment as KFragment
                val isHomePage = current.isInHomePage()
                if(isHomePage || current is IBottomPlayBarFragment) toggleBottomPlayBar(true,true,isHomePage)
                findViewById<PlayProgressView>(R.id.btn_progress).setPlay(isPlaying)
                // Passes !isPlaying, so the stop button is shown while paused and hidden while
                // playing.
                toggleBottomBarPlay(!isPlaying)
            }
        }else{
            toggleBottomPlayBar(false,true)
        }
    }

    @Subscribe
    fun onLoginEvent(event: LoginEvent) {
        initPush()
        val needBind = userDataManager.userData.run {
            (loginType == AppConstant.WTAccountTypeWeChat) && TextUtils.isEmpty(phone)
        }
        if (findViewById<BottomBar>(R.id.bottomBar) != null && userDataManager.isLogin() && needBind) {
            KDialog.MessageDialogBuilder(this)
                    .setTitle(R.string.bind_telphone)
                    .setMessage(R.string.bind_telphone_tip)
                    .setIcon(R.drawable.default_bind)
                    .setActionText("确定") { start(BindTelphoneFragment()) }
                    .show()
        }
    }

    @Subscribe
    fun onReLoginEvent(event: ReLoginEvent) {
        if (findViewById<ShadowLayout>(R.id.layout_playbottombar) == null) return
        showReLoginDialog()
    }

    fun skipPurchasedAll() {
        post(Runnable {
            // Clicks tab 1 (purchased) after a post, so that it runs after any pending layout or
            // fragment work.
            findViewById<BottomBar>(R.id.bottomBar).getItem(1).run {
                performClick()
            }
        })
    }

    /**
     * Reads "type" and "id" extras, with 0 as the default. Types 9, 10, 11, 14, 15 and 16 open a
     * fragment directly, while 12, 13 and 2 fetch data first. Any other type, or an intent without
     * "type", does nothing.
     */
    private fun handPushIntent(intent: Intent?) {
        if (intent == null) {
            return
        }
        if (intent.hasExtra("type")) {
            val type = intent.getIntExtra("type", 0)
            val id = intent.getIntExtra("id", 0)
            when (type) {
                9 -> {
                    val title = intent.getStringExtra("title")
                    val url = intent.getStringExtra("url")
                    start(PlayWebFragment.newInstance(url, AppConstant.WEB_TYPE_CUSTOM_URL, title))
                }
                11, 10, 14 ->
                    start(NoticesFragment())
                12, 13 -> {
                    getCourseInfo(id)
                }
                15 -> start(TryReadCourseListFragment.newInstance(id))
                16 -> start(FeedbackListFragment())
                2-> getMicroLesson(id)
            }
        }
    }

    /**
     * Relogin sequence: it stops playback and logs out through both AppUtil and the user data
     * manager. It then runs AppUtil.canLoginAction and shows a toast; no dialog is built here.
     */
    private fun showReLoginDialog() {
        playManager.releasePlayer(true)
        AppUtil.logout(this)
        userDataManager.logout()
        AppUtil.canLoginAction(this)
        toastMessage("您的账号在别处登录，请重新登录")
    }

    /**
     * Shows a loading dialog that onComplete dismisses. On success, the fetched lesson is both the
     * single-item playlist and the item to start.
     */
    fun getMicroLesson(microLessonId: Int) {
        showLoadingDialog()
        RestClient.getInstance().querySpeechInfo(microLessonId,userDataManager.userData.id,object : KCallback<PlayMicroLessonBean>() {
            override fun onComplete() {
                super.onComplete()
                dismissLoadingDialog()
            }
            override fun onFail(code: Int, message: String?) {
                toastMessage(message)
            }

            override fun onSuccess(data: ApiResult<PlayMicroLessonBean>?) {
                AppUtil.startMicroLesson(this@MainActivity, null, mutableListOf(data!!.data), data!!.data)
            }
        })
    }

    /**
     * Same loading pattern as getMicroLesson; on success, AppUtil.startLesson opens the fetched
     * course.
     */
    fun getCourseInfo(courseId: Int) {
        showLoadingDialog()
        RestClient.getInstance().queryCourseInfo(courseId, object : KCallback<LessonIntroduceBean>() {
            override fun onComplete() {
                super.onComplete()
                dismissLoadingDialog()
            }

            override fun onFail(code: Int, message: String?) {
                toastMessage(message)
            }

            override fun onSuccess(data: ApiResult<LessonIntroduceBean>?) {
                AppUtil.startLesson(this@MainActivity, data!!.data)
            }
        })
    }

    /**
     * Forwards every result to the photo manager, which sorts out the request codes itself.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        updatePhotosManager?.onActivityResult(requestCode, resultCode, data)
    }

    fun refreshVipInfo() {
        if(userDataManager.isLogin()){
            VipManager.refreshVipInfo(object :ResponseListener<VipInfoBean>(){
                override fun onSuccess(t: VipInfoBean?) {
                }

                override fun onFail(code: Int, message: String?) {
                }
            })
        }
    }

    /**
     * Only for a logged-in user. The request is handed to addAutoCancelStacks, and success parses
     * jsondata into the stored user data before running the caller's callback and recomputing the
     * badge. On failure, only failfunc runs.
     */
    fun refreshUserInfo(successfunc: (() ->  Unit)? = null, failfunc: (() ->  Unit)? = null) {
        if(userDataManager.isLogin()){
            addAutoCancelStacks(RestClient.getInstance().refreshUserInfo(userDataManager.userData.id, object : KCallback<String>() {
                override fun onSuccess(data: ApiResult<String>?) {
                    ParseUserDataUtil.parseUserData(this@MainActivity,data!!.jsondata)
                    successfunc?.invoke()
                    refreshMineRedDot()
                }
                override fun onFail(code: Int, message: String?) {
                    failfunc?.invoke()
                }
            }))
        }
    }

    /**
     * Badge for the account tab (index 3) is the sum of unread messages and cart items. For
     * example, 2 messages and 1 cart item show 3, while 0 and 0 hide the badge.
     */
    private fun refreshMineRedDot() {
        userDataManager.userData.run {
            val myMessageCount = myMessageCount
            val shoppingCartCount = shoppingCartCount
            val count = 0 + myMessageCount + shoppingCartCount
            if (count > 0) {
                showSignCountView(3, count)
            } else {
                hideSignCountView(3)
            }
        }
    }

    /**
     * Uses the nullable bottombar getter, so both badge methods do nothing when the layout has no
     * bottomBar.
     */
    fun showSignCountView(index: Int, count: Int) {
        bottombar?.run {
            getItem(index).run {
                showSignCountView(this@MainActivity, count)
            }
        }
    }

    fun hideSignCountView(index: Int) {
        bottombar?.run {
            getItem(index).run {
                hideSignCountView()
            }
        }
    }
}
