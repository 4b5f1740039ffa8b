/*
 * Shows the now-playing screen for one audio item, built from one of three serialized beans passed
 * in the fragment arguments: a lesson, a micro lesson or a purchased item. init registers for bus
 * and download events and picks a play mode from whichever bean is present. It then builds the top
 * bar, a two-page pager (player controller and introduction) and an animated bottom action bar,
 * fills them from the local bean, and fetches fresh details whose reply replaces the bean and
 * redraws the screen. Bottom items are found again by their icon-resource tag, and the reward flow
 * runs from a pay sheet through PayManager back into onPayState. onDestroyView undoes the
 * registrations made in init.
 */
package com.velmenex.velmenexQ.business.play

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.constraint.ConstraintSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AnticipateOvershootInterpolator
import android.widget.LinearLayout
import android.widget.TextView

import cn.sharesdk.framework.Platform

import com.alibaba.fastjson.JSONObject
import com.free.hookup.dating.apps.wild.constant.AppConstant
import com.quavimex.android.extension.setPaddingLeft
import com.quavimex.android.extension.setPaddingRight
import com.quavimex.android.ui.widget.shadow.ShadowLayout
import com.quavimex.android.ui.widget.topbar.KIosTopBar
import com.quavimex.android.ui.widget.viewpager.NoScrollViewPager
import com.quavimex.android.utils.ToastUtil
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.cause.ResumeFailedCause
import com.liulishuo.okdownload.core.listener.DownloadListener1
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist
import com.qmuiteam.qmui.alpha.QMUIAlphaLinearLayout
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.util.QMUIResHelper
import com.vise.xsnow.event.BusManager
import com.vise.xsnow.event.Subscribe
import com.vise.xsnow.http.mode.ApiResult
import com.velmenex.velmenexQ.R
import com.velmenex.velmenexQ.analysis.ZhuGeAnalysis
import com.velmenex.velmenexQ.api.KCallback
import com.velmenex.velmenexQ.api.RestClient
import com.velmenex.velmenexQ.base.AppUtil
import com.velmenex.velmenexQ.base.KActivity
import com.velmenex.velmenexQ.base.KFragment
import com.velmenex.velmenexQ.base.extension.toastMessage
import com.velmenex.velmenexQ.base.player.PlayListManager
import com.velmenex.velmenexQ.base.player.model.IAudio
import com.velmenex.velmenexQ.base.widget.WTViewPagerIndicator
import com.velmenex.velmenexQ.busevent.LoginEvent
import com.velmenex.velmenexQ.busevent.PayStateEvent
import com.velmenex.velmenexQ.business.download.AudioDownloadManager
import com.velmenex.velmenexQ.business.download.view.DownloadStatusView
import com.velmenex.velmenexQ.business.pay.PayManager
import com.velmenex.velmenexQ.business.play.adapter.PlayControllerViewPagerAdapter
import com.velmenex.velmenexQ.business.play.bean.ActionItem
import com.velmenex.velmenexQ.business.play.bean.PlayLessonBean
import com.velmenex.velmenexQ.business.play.bean.PlayMicroLessonBean
import com.velmenex.velmenexQ.business.play.bean.RewardBean
import com.velmenex.velmenexQ.business.play.listener.AdioPlayListener
import com.velmenex.velmenexQ.business.play.view.PlayActionController
import com.velmenex.velmenexQ.business.play.view.PlayIntroduceController
import com.velmenex.velmenexQ.business.play.view.PlayIntroduceController.Introduce
import com.velmenex.velmenexQ.business.purchased.bean.PurchasedAllBean
import com.velmenex.velmenexQ.dialogs.bottomsheet.PayBottomSheetBuilder

import me.yokeyword.fragmentation.anim.DefaultVerticalAnimator
import me.yokeyword.fragmentation.anim.FragmentAnimator

import timber.log.Timber

/**
 * The fragment is both the pay sheet's type listener and PayManager's state listener, so the whole
 * reward payment flow starts and ends here.
 */
class PlayFragment : KFragment(), PayBottomSheetBuilder.onPayTypeListener,
        PayManager.onPayStateListener {

  companion object {

    private const val KEY_PLAYLESSONBEAN = "PlayLessonBean"
    private const val KEY_PURCHASEDALLBEAN = "PurchasedAllBean"
    private const val KEY_PLAYMICROLESSONBEAN = "PlayMicroLessonBean"

    /**
     * Each factory stores its bean under its own key; onCreate reads all three keys, so only the
     * bean that was passed comes out non-null.
     */
    fun newInstance(bean: PlayLessonBean): PlayFragment {
      val fragment = PlayFragment()
      val args = Bundle()
      args.putSerializable(KEY_PLAYLESSONBEAN, bean)
      fragment.arguments = args
      return fragment
    }

    fun newInstance(bean: PlayMicroLessonBean): PlayFragment {
      val fragment = PlayFragment()
      val args = Bundle()
      args.putSerializable(KEY_PLAYMICROLESSONBEAN, bean)
      fragment.arguments = args
      return fragment
    }

    fun newInstance(bean: PurchasedAllBean): PlayFragment {
      val fragment = PlayFragment()
      val args = Bundle()
      args.putSerializable(KEY_PURCHASEDALLBEAN, bean)
      fragment.arguments = args
      return fragment
    }

    /** 系列课程*/
    const val PLAY_SERLESSON = 1
    /** 单个课程*/
    const val PLAY_TRAINLESSON = 2
    /** 微课*/
    const val PLAY_MICROLESSON = 0
  }

  private var mPlayControllerView: PlayActionController? = null
  private var mPlayIntroduceController: PlayIntroduceController? = null

  /**
   * analysis() sends a playback report only while this is true and then clears it, so each time a
   * caller sets it, at most one report follows the next successful fetch.
   */
  var isReport: Boolean = false

  /**
   * Holds one of the PLAY_ constants and picks the endpoint in refreshPlayModel; the default 0
   * equals PLAY_MICROLESSON until init sets it.
   */
  private var playModel: Int = 0

  /**
   * updateUI, payType and analysis test these in the order lesson, micro, purchased, so when more
   * than one is set, the earlier one wins.
   */
  internal var mPlayLessonBean: PlayLessonBean? = null
  internal var mPlayMicroLessonBean: PlayMicroLessonBean? = null
  internal var mPurchasedAllBean: PurchasedAllBean? = null

  /**
   * Shared singleton; this fragment installs its download listener on it in init and removes it in
   * onDestroyView.
   */
  internal val downloadManager: AudioDownloadManager by lazy { AudioDownloadManager.getInstance() }

  /**
   * Lazy because it needs _mActivity as a KActivity; it is only built when the first reward
   * payment is requested from payType.
   */
  private val payManager by lazy {
    PayManager(_mActivity as KActivity, this).apply {
      setRecharge(true)
    }
  }

  override fun getLayoutId(): Int = R.layout.fragment_play

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Safe casts mean a missing or mismatched key leaves the field null instead of throwing.
    arguments?.let {
      mPlayLessonBean = it.getSerializable(KEY_PLAYLESSONBEAN) as? PlayLessonBean
      mPlayMicroLessonBean = it.getSerializable(KEY_PLAYMICROLESSONBEAN) as? PlayMicroLessonBean
      mPurchasedAllBean = it.getSerializable(KEY_PURCHASEDALLBEAN) as? PurchasedAllBean
    }
  }

  @SuppressLint("ResourceType")
  override fun init(savedInstanceState: Bundle?) {
    // Registration lets onLoginEvent receive bus events; it is undone in onDestroyView.
    BusManager.getBus().register(this)
    downloadManager.setPlayListener(downloadListener)

    // Example: a micro or purchased bean gives 0 (a purchased item is queried through the micro
    // endpoint using its id); a lesson with is_series_course 1 gives 1; any other case gives 2.
    playModel = when {
      mPlayMicroLessonBean != null -> PLAY_MICROLESSON
      mPurchasedAllBean != null -> PLAY_MICROLESSON
      mPlayLessonBean != null && mPlayLessonBean!!.is_series_course == 1 -> PLAY_SERLESSON
      else -> PLAY_TRAINLESSON
    }

    // The bottom bar must exist before updateUI, which looks up its items by tag and casts them
    // without a null check; refreshPlayModel runs last so the server reply redraws over the local
    // data.
    initIosTopBar()
    initPager()
    initBottomBar()
    updateUI()
    refreshPlayModel()

  }

  /**
   * After login the current item is fetched again; the micro query sends the current user's id, so
   * per-user fields such as resultCollect can change.
   */
  @Subscribe
  fun onLoginEvent(event: LoginEvent) {
    refreshPlayModel()
  }

  /**
   * Builds the item list, then gives each item the view ids of its neighbours for constraints and
   * a start delay 50 ms later than the previous one.
   */
  private fun initBottomBar() {
    val shadowLayout = view?.findViewById<ShadowLayout>(R.id.layout_bottom_actionbar)
    shadowLayout?.apply {
      // waits for the bar to be measured once, then stops listening
      viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
          if (measuredWidth > 0 && measuredHeight > 0) {
            viewTreeObserver.removeOnGlobalLayoutListener(this)
          }
        }
      })
    }
    // View ids are generated up front so each item can point at its neighbours' ids before those
    // views exist.
    val list = arrayListOf(
            ActionItem(com.qmuiteam.qmui.util.QMUIViewHelper.generateViewId(), R.drawable.btn_fav, "收藏"),
            ActionItem(com.qmuiteam.qmui.util.QMUIViewHelper.generateViewId(), R.drawable.download_status, "下载"),
            ActionItem(com.qmuiteam.qmui.util.QMUIViewHelper.generateViewId(), R.drawable.matter, "课件")
    )
    // Example: micro mode gets 4 items (favourite, download, courseware, reward) with delays 200
    // to 350 ms; the other modes get 5, including message, with delays 200 to 400 ms.
    if (playModel != PLAY_MICROLESSON) {
      list.add(ActionItem(com.qmuiteam.qmui.util.QMUIViewHelper.generateViewId(), R.drawable.write, "留言"))
    }
    list.add(ActionItem(com.qmuiteam.qmui.util.QMUIViewHelper.generateViewId(), R.drawable.reward, "打赏"))

    var delayTime: Long = 200
    for (indexOf in list.withIndex()) {
      // The first item has no previous id and the last has no next id; createBottomActionItem uses
      // these nulls to pin the item to the parent instead.
      val prevItem = if (indexOf.index > 0) list[indexOf.index - 1] else null
      val nextItem = if (indexOf.index == list.size - 1) {
        null
      } else {
        list[indexOf.index + 1]
      }
      createBottomActionItem(indexOf.value, prevItem?.viewId, nextItem?.viewId, delayTime)
      delayTime += 50
    }
  }

  /**
   * The icon resource is stored as the tag, so updateUI and the click listener find items with
   * findViewWithTag; they also assume child 0 is either the DownloadStatusView or the label
   * TextView.
   */
  private fun createBottomActionItem(item: ActionItem, prevId: Int?, nextId: Int?, delayTime: Long) {
    val vgItem = QMUIAlphaLinearLayout(_mActivity).apply {
      orientation = LinearLayout.VERTICAL
      setChangeAlphaWhenDisable(false)
      gravity = Gravity.CENTER
      id = item.viewId
      tag = item.iconRes
    }
    // The download item shows its icon with a 24dp DownloadStatusView above a separate label, so
    // child 0 is the status view and not a TextView; unlike the other items, it gets no side
    // padding.
    if (item.title == "下载") {
      val downloadStatusView = DownloadStatusView(_mActivity).apply {
        val dp2px = QMUIDisplayHelper.dp2px(_mActivity, 24)
        layoutParams = LinearLayout.LayoutParams(dp2px, dp2px).apply {
          bottomMargin = QMUIDisplayHelper.dp2px(_mActivity, 2)
        }
      }
      vgItem.addView(downloadStatusView)
      TextView(_mActivity).apply {
        textSize = 12f
        setTextColor(QMUIResHelper.getAttrColor(_mActivity, R.attr.k_config_color_t3))
        text = item.title
        gravity = Gravity.CENTER
      }.let {
        vgItem.addView(it)
      }
    } else {
      // The other items are one TextView with the icon as its top compound drawable, so child 0 is
      // that TextView; collect and updateUI rely on this.
      TextView(_mActivity).apply {
        gravity = Gravity.CENTER
        textSize = 12f
        setTextColor(QMUIResHelper.getAttrColor(_mActivity, R.attr.k_config_color_t3))
        compoundDrawablePadding = QMUIDisplayHelper.dp2px(_mActivity, 2)
        text = item.title
        setCompoundDrawablesWithIntrinsicBounds(0, item.iconRes, 0, 0)
      }.let {
        vgItem.addView(it)
      }
      val dp20 = QMUIDisplayHelper.dp2px(_mActivity, 20)
      vgItem.setPaddingRight(dp20)
      vgItem.setPaddingLeft(dp20)
    }

    // Items fill the bar's height; the first is pinned to the parent start, the last to the parent
    // end, and each middle item sits between its previous item's end and its next item's start.
    ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.MATCH_PARENT).apply {
      when {
        prevId == null -> {
          startToStart = ConstraintSet.PARENT_ID
        }
        nextId == null -> {
          endToEnd = ConstraintSet.PARENT_ID
        }
        else -> {
          startToEnd = prevId
          endToStart = nextId
        }
      }
      vgItem.layoutParams = this
    }
    /**
     * anim
     */
    vgItem.scaleX = 0.5f
    vgItem.scaleY = 0.5f
    vgItem.alpha = 0f
    view?.findViewById<ConstraintLayout>(R.id.layout_bottom_container)?.addView(vgItem)
    vgItem.setOnClickListener(onBottomActionBarClicklistener)

    // Runs for 300 ms after the staggered delay; the anticipate-overshoot interpolator dips
    // slightly, then overshoots before settling at full size.
    vgItem.animate()
            .setStartDelay(delayTime)
            .setDuration(300)
            .scaleX(1f)
            .scaleY(1f)
            .alpha(1f)
            .setInterpolator(AnticipateOvershootInterpolator())
            .start()
  }

  private fun initIosTopBar() {
    val kiosTopBar = view?.findViewById<KIosTopBar>(R.id.kiostopbar)
    kiosTopBar?.apply {
      // The back arrow finishes the fragment; share is offered only for a lesson or micro bean
      // because getShareParams reads just those two.
      kiosTopBar.setPaddingLeftRight(QMUIDisplayHelper.dp2px(this@PlayFragment.context, 20))
      addLeftImageButton(R.drawable.arrow_down, R.id.k_iostopbar_item_left_back)
              .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                  finish()
                }
              })
      setTitle("正在播放")
      addRightImageButton(R.drawable.share, R.id.k_iostopbar_item_right_action)
              .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                  if (mPlayLessonBean != null || mPlayMicroLessonBean != null) showShareDialog(getShareParams())
                }
              })
    }
  }

  /**
   * Both pages stay alive through offscreenPageLimit 2, and the negative 28dp page margin makes
   * neighbouring pages overlap; the indicator follows page changes and starts with 2 pages at
   * index 0.
   */
  private fun initPager() {
    view?.findViewById<NoScrollViewPager>(R.id.viewpager)?.apply {
      this.offscreenPageLimit = 2
    }
    view?.findViewById<NoScrollViewPager>(R.id.viewpager)?.let {
      view?.findViewById<WTViewPagerIndicator>(R.id.viewpagerIndicator)?.let { indicator ->
        it.addOnPageChangeListener(indicator.viewPagerChangeListener)
      }
    }
    view?.findViewById<NoScrollViewPager>(R.id.viewpager)?.pageMargin = -QMUIDisplayHelper.dp2px(context, 28)

    // The controllers are kept in fields so updateUI can fill them later; the adapter gets them in
    // this order, controller as page 0 and introduction as page 1.
    mPlayControllerView = PlayActionController(this)
    mPlayIntroduceController = PlayIntroduceController(_mActivity)

    view?.findViewById<NoScrollViewPager>(R.id.viewpager)?.adapter = PlayControllerViewPagerAdapter(this,
            arrayListOf(
                    this.mPlayControllerView!!, this.mPlayIntroduceController!!
            ))
    view?.findViewById<WTViewPagerIndicator>(R.id.viewpagerIndicator)?.initializeIndicatorBar(2, 0)
  }

  /**
   * For a lesson, the link comes from the course try-read URL with id and cid; otherwise the micro
   * bean is asserted non-null, which the share button's guard ensures. The same URL is used for
   * title, site and page link.
   */
  private fun getShareParams(): cn.sharesdk.framework.Platform.ShareParams {
    val sp = cn.sharesdk.framework.Platform.ShareParams()
    val url: String
    val team_intro: String
    if (mPlayLessonBean != null) {
      url = AppConstant.getShareUrl(AppConstant.shareCourseTryReadUrl, mPlayLessonBean!!.id, mPlayLessonBean!!.cid)
      team_intro = mPlayLessonBean!!.team_intro

      sp.title = mPlayLessonBean!!.ctitle
      sp.imageUrl = mPlayLessonBean!!.audio_picture
    } else {
      url = AppConstant.getShareUrl(AppConstant.shareVoiceUrl, mPlayMicroLessonBean!!.id)
      team_intro = mPlayMicroLessonBean!!.content

      sp.title = mPlayMicroLessonBean!!.title
      sp.imageUrl = mPlayMicroLessonBean!!.speech_img
    }
    sp.text = team_intro

    sp.shareType = Platform.SHARE_WEBPAGE
    sp.titleUrl = url //标题的超链接
    sp.siteUrl = url
    sp.url = url

    return sp
  }

  /**
   * The subtitle shows the one-based position in the play list, e.g. playingIndex 2 of 7 gives
   * "3/7". Then the download state, favourite button, player and introduction are refreshed from
   * whichever bean is set.
   */
  private fun updateUI() {
    PlayListManager.getInstance().playList?.let {
      view?.findViewById<KIosTopBar>(R.id.kiostopbar)?.apply {
        setSubTitle((it.playingIndex + 1).toString() + "/" + it.audioSize)
      }
    }

    // The download item is found by its icon tag and its child 0; the download state is set only
    // for a lesson or micro bean, not for a purchased item.
    val downloadStatusView = view?.findViewById<ConstraintLayout>(R.id.layout_bottom_container)?.findViewWithTag<LinearLayout>(R.drawable.download_status)?.getChildAt(0) as DownloadStatusView
    if (mPlayLessonBean != null) {
      downloadManager.setStatus(downloadStatusView, mPlayLessonBean)
    } else if (mPlayMicroLessonBean != null) {
      downloadManager.setStatus(downloadStatusView, mPlayMicroLessonBean)
    }

    val mBtnCollection = view?.findViewById<ConstraintLayout>(R.id.layout_bottom_container)?.findViewWithTag<LinearLayout>(R.drawable.btn_fav)?.getChildAt(0) as TextView
    // The label is reset first so a count from a previous item does not stay on screen when the
    // new count is zero.
    mBtnCollection.text = "收藏"

    if (mPlayLessonBean != null) {
      mPlayControllerView?.updateUIWithCourse(mPlayLessonBean!!)

      // Example: a collectCount of 0 keeps the default label, while 12 shows "12".
      if (mPlayLessonBean!!.collectCount > 0)
        mBtnCollection.text = mPlayLessonBean!!.collectCount.toString()

      mBtnCollection.isSelected = mPlayLessonBean!!.resultCollect == 1

      val team_intro = mPlayLessonBean!!.team_intro
      val speech_content = mPlayLessonBean!!.speech_content

      // Entries alternate between a heading (true) and its body text (false).
      val datas = arrayListOf(
              Introduce(true, "嘉宾介绍"),
              Introduce(false, team_intro),
              Introduce(true, "课程介绍"),
              Introduce(false, speech_content)
      )
      this.mPlayIntroduceController?.setData(datas)

      // Series lessons report with type 1 and other lessons with type 2; the same mapping is used
      // for start and finish.
      this.mPlayControllerView?.registAdioPlayListener(object : AdioPlayListener {
        override fun onStartPlay() {
          if (mPlayLessonBean != null && 1 == mPlayLessonBean!!.is_series_course) {
            awardStart(1, mPlayLessonBean!!.id)
          } else if (mPlayLessonBean != null) {
            awardStart(2, mPlayLessonBean!!.id)
          }
        }

        override fun onPlayFinish() {
          if (mPlayLessonBean != null && 1 == mPlayLessonBean!!.is_series_course) {
            awardEnd(1, mPlayLessonBean!!.id)
          } else if (mPlayLessonBean != null) {
            awardEnd(2, mPlayLessonBean!!.id)
          }
        }
      })
    } else if (mPlayMicroLessonBean != null) {
      this.mPlayControllerView?.updateUIWithMCourse(mPlayMicroLessonBean!!)

      if (this.mPlayMicroLessonBean!!.count > 0)
        mBtnCollection.text = mPlayMicroLessonBean!!.count.toString()

      mBtnCollection.isSelected = mPlayMicroLessonBean!!.resultCollect == 1


      val datas = arrayListOf<Introduce>()
      // The notice section is added only when is_notice is 1, and it comes before the guest and
      // course sections.
      if (this.mPlayMicroLessonBean!!.is_notice == 1) {
        datas.apply {
          this.add(Introduce(true, "预告"))
          this.add(Introduce(false, this@PlayFragment.mPlayMicroLessonBean!!.notice))
        }
      }
      datas.apply {
        this.add(Introduce(true, "嘉宾介绍"))
        this.add(Introduce(false, this@PlayFragment.mPlayMicroLessonBean!!.person_synopsis))
      }
      datas.apply {
        this.add(Introduce(true, "课程介绍"))
        this.add(Introduce(false, this@PlayFragment.mPlayMicroLessonBean!!.content))
      }

      this.mPlayIntroduceController?.setData(datas)

      // Micro lessons always report with type 2.
      this.mPlayControllerView?.registAdioPlayListener(object : AdioPlayListener {
        override fun onStartPlay() {
          awardStart(2, mPlayMicroLessonBean!!.id)
        }

        override fun onPlayFinish() {
          awardEnd(2, mPlayMicroLessonBean!!.id)
        }
      })

    } else if (mPurchasedAllBean != null) {
      //purchaesd
      this.mPlayControllerView?.updateUIWithPurchasedCourse(mPurchasedAllBean!!)

      // The purchased branch sets only the count label and the introduction; it sets no selected
      // state and registers no play listener.
      if (this.mPurchasedAllBean!!.count > 0)
        mBtnCollection.text = mPurchasedAllBean!!.count.toString()

      val datas = arrayListOf(
              Introduce(true, "嘉宾介绍"),
              Introduce(false, mPurchasedAllBean!!.person_synopsis),
              Introduce(true, "课程介绍"),
              Introduce(false, mPurchasedAllBean!!.content)
      )
      this.mPlayIntroduceController?.setData(datas)
    }
  }

  private fun refreshPlayModel() {
    // Runs from init, from onLoginEvent and from updateCurrPlayModel; destAllCall is called before
    // the new request is registered with addAutoCancelStacks.
    destAllCall()
    when (playModel) {
      PLAY_MICROLESSON -> {
        // For a purchased item its id is sent, and a successful reply is stored in
        // mPlayMicroLessonBean; from then on updateUI takes the micro branch, because the micro
        // bean is checked before the purchased bean.
        val id = if (mPlayMicroLessonBean != null)
          mPlayMicroLessonBean!!.id
        else mPurchasedAllBean!!.id
        addAutoCancelStacks(RestClient.getInstance()
                .querySpeechInfo(id
                        , userDataManager.userData.id
                        , object : KCallback<PlayMicroLessonBean>() {
                  override fun onSuccess(data: ApiResult<PlayMicroLessonBean>?) {
                    // A null payload leaves the field null and updateUI falls through to the
                    // remaining beans; onFail is empty, so on error the screen keeps the bean from
                    // the arguments.
                    mPlayMicroLessonBean = data?.data
                    updateUI()
                    analysis()
                  }

                  override fun onFail(code: Int, message: String?) {
                  }
                }))
      }
      PLAY_SERLESSON, PLAY_TRAINLESSON -> {
        addAutoCancelStacks(RestClient.getInstance()
                .getCourseContentInfo(mPlayLessonBean!!.cid
                        , object : KCallback<PlayLessonBean>() {
                  override fun onSuccess(data: ApiResult<PlayLessonBean>?) {
                    mPlayLessonBean = data?.data
                    updateUI()
                    analysis()
                  }

                  override fun onFail(code: Int, message: String?) {
                  }
                }))
      }
    }
  }

  fun analysis() {
    // Example: a series lesson is classed "系列课" and another lesson "专题培训"; a micro lesson is
    // classed "实务". is_vip is 1 only for a micro lesson whose unlock is 0. A purchased bean alone
    // never reports.
    if ((mPlayLessonBean != null || mPlayMicroLessonBean != null) && isReport) {
      this.isReport = false
      val classify = if (mPlayLessonBean != null) {
        if (1 == mPlayLessonBean!!.is_series_course) {
          "系列课"
        } else {
          "专题培训"
        }
      } else {
        "实务"
      }
      val train_teacher = if (mPlayLessonBean != null) {
        mPlayLessonBean!!.team_name
      } else {
        mPlayMicroLessonBean!!.person_title
      }
      val is_vip = if (mPlayLessonBean != null) {
        0
      } else {
        if (mPlayMicroLessonBean!!.unlock == 0) {
          1
        } else {
          0
        }
      }
      val lesson_name = if (mPlayLessonBean != null) {
        mPlayLessonBean!!.ctitle
      } else {
        mPlayMicroLessonBean!!.title
      }
      val way = if (mPlayLessonBean != null) {
        mPlayLessonBean!!.operator
      } else {
        mPlayMicroLessonBean!!.operator
      }
      ZhuGeAnalysis.getInstance().playAudio(lesson_name, classify, way, train_teacher, is_vip)
    }
  }

  @SuppressLint("CheckResult")
  internal fun collect(btnCollection: View) {
    // The login check returns before anything is touched. A micro item is addressed by id and a
    // lesson by cid; a purchased-only screen returns without a request.
    if (!AppUtil.canLoginAction(_mActivity)) return
    val id: Int
    var cc: Int
    val isCollect: Boolean
    val isMicro: Boolean
    if (mPlayMicroLessonBean != null) {
      id = mPlayMicroLessonBean!!.id
      cc = mPlayMicroLessonBean!!.count
      // isCollect is true when the item is not yet collected (resultCollect 0), so the tap adds
      // the favourite; otherwise it removes it.
      isCollect = mPlayMicroLessonBean!!.resultCollect == 0
      isMicro = true
    } else if (mPlayLessonBean != null) {
      id = mPlayLessonBean!!.cid
      cc = mPlayLessonBean!!.collectCount
      isCollect = mPlayLessonBean!!.resultCollect == 0
      isMicro = false
    } else {
      return
    }
    // The button stays disabled until either callback runs, so repeated taps cannot send
    // overlapping requests.
    btnCollection.isEnabled = false

    val callBack = object : KCallback<JSONObject>() {
      override fun onSuccess(data: ApiResult<JSONObject>?) {
        btnCollection.isEnabled = true
        // The count is updated locally and not refetched: e.g. count 5 and not collected becomes 6
        // and selected; count 5 and collected becomes 4 and unselected.
        cc = if (isCollect) cc + 1 else cc - 1
        if (isMicro) {
          mPlayMicroLessonBean?.count = cc
          mPlayMicroLessonBean?.resultCollect = if (isCollect) 1 else 0
        } else {
          mPlayLessonBean?.collectCount = cc
          mPlayLessonBean?.resultCollect = if (isCollect) 1 else 0
        }
        // btnCollection is the bottom item's container, so its child 0 is the label TextView.
        val collectView = (btnCollection as? ViewGroup)?.getChildAt(0) as? TextView
        collectView?.isSelected = isCollect
        collectView?.text = if (cc > 0) cc.toString() else "收藏"
      }

      override fun onFail(code: Int, message: String?) {
        btnCollection.isEnabled = true
        ToastUtil.showToast(context, message)
      }
    }

    // Both calls return a request string, which is registered with addAutoCancelStacks like the
    // fetches in refreshPlayModel.
    val realStr: String = if (isCollect) {
      RestClient.getInstance().collect(
              id,
              userDataManager.userData.id, isMicro, callBack)
    } else {
      RestClient.getInstance().delCollect(
              id, userDataManager.userData.id, isMicro, callBack)
    }
    addAutoCancelStacks(realStr)
  }

  /**
   * Called when the played item changes. Setting one bean clears the other and re-derives
   * playModel; mPurchasedAllBean is left as is, but it is checked last. An IAudio of another type
   * changes nothing, yet the screen is still redrawn and refetched.
   */
  fun updateCurrPlayModel(audio: IAudio?) {
    if (audio == null) return
    when (audio) {
      is PlayMicroLessonBean -> {
        mPlayMicroLessonBean = audio
        mPlayLessonBean = null
        playModel = PLAY_MICROLESSON
      }
      is PlayLessonBean -> {
        mPlayLessonBean = audio
        mPlayMicroLessonBean = null
        playModel = if (audio.is_series_course == 1) PLAY_SERLESSON else PLAY_TRAINLESSON
      }
      else -> {
      }
    }
    updateUI()
    refreshPlayModel()
  }

  /**
   * Invoked by the pay sheet with the chosen pay type; lessons order with type 4 and cid, while
   * micro and purchased items order with type 3 and id.
   */
  override fun payType(money: Double, type: Int) {
    if (mPlayLessonBean != null) {
      payManager.toGenerateOrdersAndPay(money, 4, mPlayLessonBean!!.title, mPlayLessonBean!!.cid.toString(), type)
    } else if (mPlayMicroLessonBean != null) {
      payManager.toGenerateOrdersAndPay(money, 3, mPlayMicroLessonBean!!.title, mPlayMicroLessonBean!!.id.toString(), type)
    } else if (mPurchasedAllBean != null) {
      payManager.toGenerateOrdersAndPay(money, 3, mPurchasedAllBean!!.title, mPurchasedAllBean!!.id.toString(), type)
    }
  }

  /**
   * Only success is handled: a thank-you toast and a PayStateEvent on the bus; a failed payment
   * shows nothing here.
   */
  override fun onPayState(paysuccess: Boolean) {
    if (paysuccess) {
      toastMessage("感谢您的打赏")
      BusManager.getBus().post(PayStateEvent(390, paysuccess))
    }
  }

  /**
   * Called from the play listeners when playback finishes; a failure is shown as a toast.
   */
  fun awardEnd(type: Int, courseId: Int) {
    RestClient.getInstance().awardEnd(type, courseId, object : KCallback<String>() {
      override fun onSuccess(data: ApiResult<String>?) {
        data!!.let {
          val jsondata = it.jsondata
        }
      }

      override fun onFail(code: Int, message: String?) {
        ToastUtil.showToast(context, message)
      }
    })
  }

  fun awardStart(type: Int, courseId: Int) {
  }

  /**
   * Requires a non-null price that parses as a double. The sheet reports the chosen pay type back
   * to payType on this fragment, and its subtitle shows the price and the operator's name.
   */
  @SuppressLint("CheckResult")
  internal fun showPayTypeDialog(rewardBean: RewardBean, operator: String) {
    PayBottomSheetBuilder(_mActivity)
            .payMoney(rewardBean.price!!.toDouble())
            .setPayTypeListener(this@PlayFragment)
            .setSubtitle("需支付${rewardBean.price}元对${operator}的打赏")
            .build().show()
  }

  /**
   * Forwards resume and pause to the player controller so it follows the fragment lifecycle.
   */
  override fun onResume() {
    super.onResume()
    mPlayControllerView?.onResume()
  }

  override fun onPause() {
    super.onPause()
    mPlayControllerView?.onPause()
  }

  /**
   * downloadirstener
   */
  private val downloadListener: DownloadListener1 = object : DownloadListener1() {
    override fun taskStart(task: DownloadTask, model: Listener1Assist.Listener1Model) {
      Timber.d("taskStart  %s   %s", task.id, task.filename)
    }

    // Any end cause is shown as COMPLETED if the manager reports the tagged item as downloaded,
    // and as PAUSE otherwise.
    override fun taskEnd(task: DownloadTask, cause: EndCause, realCause: Exception?, model: Listener1Assist.Listener1Model) {
      Timber.d("taskEnd  %s   %s", task.id, task.filename)

      val downloadStatusView = getDownloadStatusView(task)
      downloadStatusView?.apply {
        if (downloadManager.downloaded(task.tag as AudioDownloadManager.TagBean)) {
          setStatus(DownloadStatusView.Status.COMPLETED)
        } else {
          setStatus(DownloadStatusView.Status.PAUSE)
        }
      }
    }

    override fun retry(task: DownloadTask, cause: ResumeFailedCause) {

    }

    override fun connected(task: DownloadTask, blockCount: Int, currentOffset: Long, totalLength: Long) {

    }

    // Every progress callback switches the view to RUNNING and shows the percent the manager
    // computes from offset and total length.
    override fun progress(task: DownloadTask, currentOffset: Long, totalLength: Long) {
      Timber.d("progress  %s   %s    currentOffset %s   totalLength %s", task.id, task.filename, currentOffset, totalLength)

      val downloadStatusView = getDownloadStatusView(task)
      downloadStatusView?.apply {
        setStatus(DownloadStatusView.Status.RUNNING)
        setProgress(downloadManager.getDownloadPercent(currentOffset, totalLength).toFloat())
      }
    }
  }

  /**
   * Expects the task to hold the bottom item's container under tag key -1; if it is missing or of
   * another type, null is returned and the listener updates nothing.
   */
  private fun getDownloadStatusView(task: DownloadTask): DownloadStatusView? {
    val vgItem = task.getTag(-1) as? ViewGroup
    val view = vgItem?.getChildAt(0)
    return view as? DownloadStatusView
  }

  /**
   * One handler for every bottom bar item (favourite, download, courseware, message, reward), told
   * apart by the item's tag.
   */
  private val onBottomActionBarClicklistener: View.OnClickListener by lazy {
    // Lazy, so it is built on the first createBottomActionItem call and shared by every item.
    PlayFragmentBottomActionListenerLambda(this).invoke()
  }

  /**
   * Enter and exit transitions use the vertical animator.
   */
  override fun onCreateFragmentAnimator(): FragmentAnimator {
    return DefaultVerticalAnimator()
  }

  override fun onDestroyView() {
    // Mirrors init: leaves the bus and detaches the download listener before the view goes away.
    BusManager.getBus().unregister(this)
    downloadManager.setPlayListener(null)
    super.onDestroyView()
  }
}
