/*
 * Hosts a web page in an AgentWeb view and links it both ways with native audio playback, lesson
 * downloads and comment actions. The page calls a JavaScript object registered under a fixed
 * interface name with string keys, and the fragment answers by driving the player, the download
 * manager, REST requests or the leaving-message screen. Results go back to the page as calls to
 * its wutonglive_set function, triggered by download listener callbacks, bus events and successful
 * REST replies. The web view is built either at once from the url argument or after a course-URL
 * request returns, depending on type. Until it exists, every push to the page is dropped because
 * mAgentWeb is still null.
 */
package com.velmenex.velmenexQ.business.play

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageButton
import cn.sharesdk.framework.Platform
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.free.hookup.dating.apps.wild.constant.AppConstant
import com.just.agentweb.AgentWeb
import com.quavimex.android.extension.setVisible
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.cause.ResumeFailedCause
import com.liulishuo.okdownload.core.listener.DownloadListener1
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.util.QMUIViewHelper
import com.vise.xsnow.event.BusManager
import com.vise.xsnow.event.Subscribe
import com.vise.xsnow.http.mode.ApiResult
import com.velmenex.velmenexQ.R
import com.velmenex.velmenexQ.analysis.ZhuGeAnalysis
import com.velmenex.velmenexQ.api.KCallback
import com.velmenex.velmenexQ.api.RestClient
import com.velmenex.velmenexQ.base.AppUtil
import com.velmenex.velmenexQ.base.IBottomPlayBarFragment
import com.velmenex.velmenexQ.base.KFragment
import com.velmenex.velmenexQ.base.extension.getColorCompat
import com.velmenex.velmenexQ.base.extension.toastMessage
import com.velmenex.velmenexQ.base.player.KPlayerManager
import com.velmenex.velmenexQ.base.player.PlayListManager
import com.velmenex.velmenexQ.busevent.LeavingMessageBean
import com.velmenex.velmenexQ.busevent.PalyStateEvent
import com.velmenex.velmenexQ.business.download.AudioDownloadManager
import com.velmenex.velmenexQ.business.play.bean.PlayLessonBean
import com.velmenex.velmenexQ.business.play.bean.ShareBean
import timber.log.Timber

class PlayWebFragment : KFragment(), IBottomPlayBarFragment {
    /**
     * Returns the web container that hosts the AgentWeb view.
     */
    override fun scrollView(): View? {
        return findViewById<FrameLayout>(R.id.container)
    }

    /**
     * Name under which JsPlayObject is exposed to page scripts, so the page calls it as
     * wutonglive.get(...).
     */
    private val PLAY_INTERFACE_NAME = "wutonglive"
    /**
     * GET_ keys are the values the page passes into JsPlayObject.get; SET_ keys are the first
     * argument sent to the page's wutonglive_set. Some share a string value, such as likecomment,
     * and are told apart only by their direction.
     */
    internal val GET_STARTDOWNLOAD = "startdownload"
    internal val GET_PAUSEDOWNLOAD = "pausedownload"
    private val GET_ERRORDOWNLOAD = "errordownload"
    internal val GET_PLAY = "startplay"
    internal val GET_PAUSE = "pauseplay"
    private val GET_UNLIKECOMMENT = "unlikecomment"
    private val GET_LIKECOMMENT = "likecomment"
    private val GET_TITLECLICK = "titleclick"
    private val GET_DELETECOMMENT = "deletecomment"
    internal val GET_ISSUECOMMENT = "issuecomment"
    private val GET_ISSUEREWARD = "issuereward"

    private val SET_UNLIKECOMMENT = "unlikecomment"
    private val SET_LIKECOMMENT = "likecomment"
    private val SET_DELETECOMMENT = "deletecomment"

    private val SET_ADDCOMMENT = "addcomment"
    private val SET_GOTOCOMMENT = "gotocomment"

    internal val SET_DOWNLOADPROGRESS = "downloadprogress"
    internal val SET_ERRORDOWNLOAD = "errordownload"

    private val SET_STARTPLAY = "startplay"
    private val SET_PAUSEPLAY = "pauseplay"

    private val SET_PLAYTIME = "setplaytime"


    override fun getLayoutId(): Int {
        return R.layout.fragment_play_web
    }

    companion object {

        const val KEY_WEB_URL = "url"
        const val KEY_WEB_TYPE = "type"
        const val KEY_WEB_LESSONBEAN = "lesson"
        const val KEY_WEB_TITLE = "title"
        const val KEY_WEB_SHAREBEAN = "share"

        /**
         * Stores only the arguments that are non-empty or non-null; onCreate falls back to an
         * empty string or null for any that were left out. The type is always written, so
         * onCreate's default type is used only when the arguments come from elsewhere.
         */
        fun newInstance(
            url: String? = null,
            type: Int,
            title: String? = null,
            lesson: PlayLessonBean? = null,
            share: ShareBean? = null
        ): PlayWebFragment {
            val fragment = PlayWebFragment()
            val bundle = Bundle()
            bundle.putInt(KEY_WEB_TYPE, type)
            if (!url.isNullOrEmpty()) {
                bundle.putString(KEY_WEB_URL, url)
            }
            if (!title.isNullOrEmpty()) {
                bundle.putString(KEY_WEB_TITLE, title)
            }
            if (lesson != null) {
                bundle.putSerializable(KEY_WEB_LESSONBEAN, lesson)
            }
            if (share != null) {
                bundle.putSerializable(KEY_WEB_SHAREBEAN, share)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    private var mAgentWeb: AgentWeb? = null
    private var url: String = ""
    private var titleStr: String = ""
    private var type: Int = 0
    private var mBtnClose: ImageButton? = null
    internal var lessonbean: PlayLessonBean? = null
    private var sharebean: ShareBean? = null
    private val downloadManager: AudioDownloadManager by lazy { AudioDownloadManager.getInstance() }
    private val playerManager: KPlayerManager by lazy { KPlayerManager.getInstance() }
    /**
     * Registered with the download manager only when a lesson is present. It forwards download
     * progress and outcome to the page.
     */
    private val mlistener by lazy {
        object : DownloadListener1() {
            override fun taskStart(task: DownloadTask, model: Listener1Assist.Listener1Model) {

            }

            override fun connected(
                task: DownloadTask, blockCount: Int, currentOffset: Long, totalLength: Long
            ) {
            }

            override fun progress(task: DownloadTask, currentOffset: Long, totalLength: Long) {
                // Skips reports with unknown or zero length, which also avoids dividing by zero.
                // Example: 512 of 2048 bytes gives 0.25 × 100 = 25, sent as "25%".
                if (currentOffset > 0 && totalLength > 0) {
                    runJSonUIThread(
                        SET_DOWNLOADPROGRESS,
                        "${(currentOffset.toFloat() / totalLength * 100).toInt()}%"
                    )
                    // When the last byte arrives, the page first gets "100%" and then the
                    // downloaded label, so the label is what remains on screen.
                    if (currentOffset == totalLength) {
                        runJSonUIThread(SET_DOWNLOADPROGRESS, "已下载")
                    }
                }
            }

            override fun retry(task: DownloadTask, cause: ResumeFailedCause) {
            }

            override fun taskEnd(
                task: DownloadTask,
                cause: EndCause,
                realCause: Exception?,
                model: Listener1Assist.Listener1Model
            ) {
                // A completed task sends the downloaded label. Any other end cause reports its
                // exception message, or an empty string if it has none. An end cause with no
                // exception sends nothing.
                if (cause == EndCause.COMPLETED) {
                    runJSonUIThread(SET_DOWNLOADPROGRESS, "已下载")
                } else if (realCause != null) {
                    runJSonUIThread(SET_ERRORDOWNLOAD, realCause.message ?: "")
                }
            }
        }
    }
    private var mWebViewClient: WebViewClient = object : WebViewClient() {
        // Runs on every finished page load. It adds bottom padding, shows the close button only
        // when there is web history to leave, and takes the page title only when no title argument
        // was given. For the lesson-message type it asks the page to jump to comments, then
        // re-sends download and play state.
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            initWeb()
            mBtnClose?.setVisible(view?.canGoBack() ?: false)
            if (titleStr.isEmpty()) {
                topbar?.setTitle(view?.title)
            }
            if (type == AppConstant.WEB_TYPE_LESSON_MESSAGE) {
                runJSonUIThread(SET_GOTOCOMMENT)
            }
            checkPlayStatus()
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
        }

        // 其他站点的链接交给浏览器打开，不带本页的 js 接口
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            if (Uri.parse(url).host == Uri.parse(this@PlayWebFragment.url).host) return false
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            return true
        }
    }
    private var mWebChromeClient: WebChromeClient = object : WebChromeClient() {
        override fun onProgressChanged(view: WebView, newProgress: Int) {
        }
    }


    /**
     * JavaBridge methods are invoked on a WebView background thread, not the main thread.
     */
    inner class JsPlayObject {
        @JavascriptInterface
        fun get(key: String) {
            Timber.d(key)
            _mActivity.runOnUiThread {
                when (key) {
                    // Start and pause share one toggle, so the page's current state decides the
                    // effect. The toggle runs only after the permission request succeeds, and it
                    // is told whether the device is off Wi-Fi.
                    GET_STARTDOWNLOAD, GET_PAUSEDOWNLOAD -> {
                        lessonbean ?: return@runOnUiThread
                        downloadManager.requestPermission(_mActivity, Runnable {
                            downloadManager.toggleDownload(
                                _mActivity, lessonbean, !AppUtil.isWifi(_mActivity), null
                            )
                        })
                    }
                    GET_PLAY -> {
                        lessonbean ?: return@runOnUiThread
                        // Replaces the play list with a one-item list holding this lesson.
                        // Playback starts only if setPlayListAudios reports success.
                        if (PlayListManager.getInstance()
                                .setPlayListAudios(null, arrayListOf(lessonbean!!), lessonbean!!, false)
                        ) {
                            playerManager.play()
                        }
                    }
                    GET_PAUSE -> {
                        playerManager.pause()
                    }
                    GET_ISSUECOMMENT -> {
                        lessonbean ?: return@runOnUiThread
                        start(LeavingMessageFragment.newInstance(lessonbean!!))
                    }
                }

            }
        }

        @JavascriptInterface
        fun get(key: String, param: String) {
            when (key) {
                GET_DELETECOMMENT -> {
                    delMessage(param)
                }
                GET_LIKECOMMENT -> {
                    addApplaud(param)
                }
                GET_UNLIKECOMMENT -> {
                    unlikecomment(param)
                }
            }
        }
    }


    /**
     * Arguments are read before init, so url, type and lessonbean are already set when init
     * decides how to load.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            url = getString(KEY_WEB_URL, "")
            titleStr = getString(KEY_WEB_TITLE, "")
            type = getInt(KEY_WEB_TYPE, AppConstant.WEB_TYPE_CUSTOM_URL)
            lessonbean = getSerializable(KEY_WEB_LESSONBEAN) as? PlayLessonBean
            sharebean = getSerializable(KEY_WEB_SHAREBEAN) as? ShareBean
        }
    }

    /**
     * Web view and page callbacks are wired before go(url) loads the page. The JS object is added
     * afterwards and is then available to scripts that run from that point on.
     */
    private fun buildAgentWeb() {
        mAgentWeb = AgentWeb.with(_mActivity)
            .setAgentWebParent(findViewById(R.id.container), ViewGroup.LayoutParams(-1, -1))
            .useDefaultIndicator(_mActivity.getColorCompat(R.color.color_main), 2)
            .setWebChromeClient(mWebChromeClient)
            .setWebViewClient(mWebViewClient)
            .createAgentWeb()
            .ready()
            .go(url)
        mAgentWeb!!.webCreator.webView.overScrollMode = View.OVER_SCROLL_NEVER
        mAgentWeb!!.jsInterfaceHolder.addJavaObject(PLAY_INTERFACE_NAME, JsPlayObject())
    }


    /**
     * Course-style types fetch the page URL and build the web view in the callback. The other
     * types rely on the url argument, and when it is empty no web view is built at all.
     */
    override fun init(savedInstanceState: Bundle?) {
        BusManager.getBus().register(this)
        initTopbar()
        if (lessonbean != null) {
            downloadManager.setPlayListener(mlistener)
        }
        if (type == AppConstant.WEB_TYPE_COURSEWARE_LESSON) {
            getCourseUrl()
            // The page name passed here must match the onPageEnd call in onDestroyView for the
            // same two courseware types.
            ZhuGeAnalysis.getInstance().onPageStart("课件")
        } else if (type == AppConstant.WEB_TYPE_COURSEWARE_MICROLESSON) {
            ZhuGeAnalysis.getInstance().onPageStart("课件")
        } else if (type == AppConstant.WEB_TYPE_CUSTOM_URL) {
        } else if (type == AppConstant.WEB_TYPE_TRY_READ) {
            getCourseUrl()
        } else if (type == AppConstant.WEB_TYPE_LESSON_MQK) {
            getCourseUrl()
        } else if (type == AppConstant.WEB_TYPE_LESSON_MESSAGE) {
            getCourseUrl()
        }
        if (url.isNotEmpty()) {
            buildAgentWeb()
        }
    }

    /**
     * Forwards fragment lifecycle to the web view; this does nothing before the view is built.
     */
    override fun onPause() {
        mAgentWeb?.webLifeCycle?.onPause()
        super.onPause()
    }

    override fun onResume() {
        mAgentWeb?.webLifeCycle?.onResume()
        super.onResume()
    }

    private fun getCourseUrl() {
        lessonbean ?: return
        // For the MQK and try-read types, the third argument is the opposite of the free_read
        // flag: free_read == 1 sends 0, anything else sends 1. Every other type sends 2.
        val trial = if (lessonbean!!.free_read == 1) 1 else 0
        addAutoCancelStacks(RestClient.getInstance()
            .getCourseUrl(lessonbean!!.cid, lessonbean!!.id, if (type == AppConstant.WEB_TYPE_LESSON_MQK
                || type == AppConstant.WEB_TYPE_TRY_READ) (if (trial == 0) 1 else 0) else 2, object : KCallback<String>() {
                override fun onSuccess(data: ApiResult<String>?) {
                    // Replaces any url argument with the URL returned by the server before
                    // building the view.
                    url = data!!.data
                    buildAgentWeb()
                }

                override fun onFail(code: Int, msg: String?) {
                    toastMessage(msg)
                }

            }))
    }

    /**
     * Deletes a comment on the server, and on success tells the page to remove the same id.
     */
    private fun delMessage(messageid: String) {
        addAutoCancelStacks(RestClient.getInstance()
            .delMessage(messageid, object : KCallback<JSONObject>() {
                override fun onSuccess(data: ApiResult<JSONObject>?) {
                    runJSonUIThread(SET_DELETECOMMENT, messageid)
                }

                override fun onFail(code: Int, msg: String?) {
                    toastMessage(msg)
                }
            }))
    }

    /**
     * Withdraws a like on the server, and on success tells the page with the same id.
     */
    private fun unlikecomment(messageid: String) {
        addAutoCancelStacks(RestClient.getInstance()
            .unLikeComment(messageid, object : KCallback<JSONObject>() {
                override fun onSuccess(data: ApiResult<JSONObject>?) {
                    runJSonUIThread(SET_UNLIKECOMMENT, messageid)
                }

                override fun onFail(code: Int, msg: String?) {
                    toastMessage(msg)
                }
            }))
    }

    /**
     * Likes a comment on the server, and on success tells the page with the same id.
     */
    private fun addApplaud(messageid: String) {
        addAutoCancelStacks(RestClient.getInstance()
            .addApplaud(messageid, object : KCallback<JSONObject>() {
                override fun onSuccess(data: ApiResult<JSONObject>?) {
                    runJSonUIThread(SET_LIKECOMMENT, messageid)
                }

                override fun onFail(code: Int, msg: String?) {
                    toastMessage(msg)
                }
            }))
    }


    private fun generateWebViewPlayCallJs(key: String, vararg param: String): String {
        val builder = StringBuilder()
        builder.append("javascript:wutonglive_set('")
        builder.append(escapeJsString(key))
        for (p in param) {
            builder.append("','")
            builder.append(escapeJsString(p))
        }
        builder.append("')")
        return builder.toString()

    }

    private fun escapeJsString(value: String): String {
        val sb = StringBuilder(value.length + 16)
        for (c in value) {
            when (c) {
                '\\' -> sb.append("\\\\")
                '\'' -> sb.append("\\'")
                '"' -> sb.append("\\\"")
                '\n' -> sb.append("\\n")
                '\r' -> sb.append("\\r")
                '%' -> sb.append("\\u0025")
                '\u2028' -> sb.append("\\u2028")
                '\u2029' -> sb.append("\\u2029")
                else -> if (c < ' ') sb.append(String.format("\\u%04x", c.toInt())) else sb.append(c)
            }
        }
        return sb.toString()
    }

    /**
     * Sends a call to the page through AgentWeb. It does nothing while mAgentWeb is null.
     */
    internal fun runJSonUIThread(jsname: String, vararg params: String) {
        mAgentWeb?.jsAccessEntrace?.callJs(generateWebViewPlayCallJs(jsname, *params))
    }

    private fun initTopbar() {
        topbar?.run {
            setTitle(titleStr).setTypeface(Typeface.DEFAULT_BOLD)
            setBackgroundDividerEnabled(true)
            // The back arrow closes the whole fragment, while the system back key first steps back
            // through web history in onBackPressedSupport.
            addLeftBackImageButton().setOnClickListener { finish() }
            mBtnClose =
                addLeftImageButton(R.drawable.closeweb, QMUIViewHelper.generateViewId()) as ImageButton
            mBtnClose!!.layoutParams.width = QMUIDisplayHelper.dp2px(_mActivity, 40)
            // The close button pops this fragment. It stays hidden until onPageFinished finds back
            // history.
            mBtnClose!!.setOnClickListener { this@PlayWebFragment.post { pop() } }
            mBtnClose!!.setVisible(false)
            // The share button is added only when a share bean was passed, and it uses the same
            // share URL for every link field.
            if (sharebean != null) {
                addRightImageButton(
                    R.drawable.share, R.id.topbar_rightaction
                ).setOnClickListener {
                    val shareParams = Platform.ShareParams()
                    shareParams.title = sharebean!!.shareTitle
                    shareParams.text = sharebean!!.shareContent
                    shareParams.setShareType(Platform.SHARE_WEBPAGE)
                    shareParams.titleUrl = sharebean!!.shareUrl
                    shareParams.siteUrl = sharebean!!.shareUrl
                    shareParams.imageUrl = sharebean!!.shareImageUrl
                    shareParams.url = sharebean!!.shareUrl
                    showShareDialog(shareParams)
                }
            }
        }
    }

    /**
     * Undoes init's bus registration and listener setup under the same lessonbean condition, then
     * destroys the web view.
     */
    override fun onDestroyView() {
        BusManager.getBus().unregister(this)
        if (lessonbean != null) {
            downloadManager.setPlayListener(null)
        }
        mAgentWeb?.webLifeCycle?.onDestroy()
        if (type == AppConstant.WEB_TYPE_COURSEWARE_LESSON || type == AppConstant.WEB_TYPE_COURSEWARE_MICROLESSON) {
            ZhuGeAnalysis.getInstance().onPageEnd("课件")
        }
        super.onDestroyView()
    }

    @Subscribe
    fun onLeavingMessageEvent(event: LeavingMessageBean) {
        lessonbean ?: return
        val map = HashMap<String, Any?>()
        map["id"] = event.messageid
        map["content"] = event.message
        val userbean = userDataManager.getUserData()
        map["user_id"] = userbean.id
        map["nickname"] = userbean.nickname
        map["head_img"] = userbean.head_img
        map["sign"] = userbean.sign
        val text = JSON.toJSONString(map)
        runJSonUIThread(SET_ADDCOMMENT, text)
    }

    @Subscribe
    fun onPlayStatusChange(event: PalyStateEvent) {
        checkPlayStatus()
    }

    /**
     * Sends the downloaded label if the lesson file exists, then start or pause state only when
     * the player's current audio is this lesson. For any other audio the page's play state is left
     * unchanged.
     */
    private fun checkPlayStatus() {
        playerManager.run {
            lessonbean?.let {
                if (downloadManager.downloaded(lessonbean)) {
                    runJSonUIThread(SET_DOWNLOADPROGRESS, "已下载")
                }
                if (AppUtil.isSamePlayingBean(getPlayingAudio(), lessonbean!!)) {
                    if (playerManager.isPlaying()) {
                        runJSonUIThread(SET_STARTPLAY)
                    } else {
                        runJSonUIThread(SET_PAUSEPLAY)
                    }
                }
            }
        }
    }

    /**
     * Steps back through web history first, and leaves the fragment only when there is none.
     */
    override fun onBackPressedSupport(): Boolean {
        if (mAgentWeb != null && mAgentWeb!!.back()) {
            return true
        }
        return super.onBackPressedSupport()
    }

    /**
     * Adds 20 dp of bottom padding to the page body. The trailing void 0 makes the javascript:
     * expression return undefined, so the page is not replaced by its result.
     */
    private fun initWeb() {
        mAgentWeb?.jsAccessEntrace?.callJs(
            "javascript:document.body.style.paddingBottom=\"" + QMUIDisplayHelper.dp2px(_mActivity, 20) + "px\"; void 0"
        )
    }


}
