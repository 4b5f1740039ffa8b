/*
 * A playback control bar for PlayFragment. It shows the current item's cover, title, speaker,
 * elapsed and total time and a seek bar, and it turns button taps into calls on the shared
 * KPlayerManager. Player events come back through the PlayCallBack methods, which update the seek
 * bar and play button and pass the playing item to the fragment. The owner must call onResume and
 * onPause to register and unregister this callback; detaching also unregisters it and cancels the
 * pending guide timer. The playback speed is kept in shared preferences, so each new controller
 * starts with the last chosen speed.
 */
package com.velmenex.velmenexQ.business.play.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.SeekBar

import com.alibaba.fastjson.JSON
import com.quavimex.android.extension.setImageUriAndDefImage
import com.quavimex.android.extension.setVisible
import com.quavimex.android.utils.AndroidUtils
import com.quavimex.android.utils.ToastUtil
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.velmenex.velmenexQ.R
import com.velmenex.velmenexQ.activitys.ImagePreviewActivity
import com.velmenex.velmenexQ.api.bean.LessonsBean
import com.velmenex.velmenexQ.base.AppUtil
import com.velmenex.velmenexQ.base.extension.getSharedPreference
import com.velmenex.velmenexQ.base.player.KPlayerManager
import com.velmenex.velmenexQ.base.player.PlayCallBack
import com.velmenex.velmenexQ.base.player.model.IAudio
import com.velmenex.velmenexQ.business.course.CourseDetailFragment
import com.velmenex.velmenexQ.business.play.PlayFragment
import com.velmenex.velmenexQ.business.play.bean.PlayLessonBean
import com.velmenex.velmenexQ.business.play.bean.PlayMicroLessonBean
import com.velmenex.velmenexQ.business.play.listener.AdioPlayListener
import com.velmenex.velmenexQ.business.purchased.bean.PurchasedAllBean
import com.velmenex.velmenexQ.dialogs.KDialog
import com.velmenex.velmenexQ.dialogs.bottomsheet.PlayListBottomSheetBuilder
import com.velmenex.velmenexQ.dialogs.view.guide.KGuideViewBundle
import com.velmenex.velmenexQ.dialogs.view.guide.KGuideViewFragment
import com.velmenex.velmenexQ.extension.edit

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.layout_play_action_controller.view.*

import timber.log.Timber

/**
 * The fragment is kept as a field because the click handlers navigate through it and the callbacks
 * push the playing item and report flag to it.
 */
class PlayActionController @JvmOverloads constructor(
    val fragment: PlayFragment,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0) : LinearLayout(fragment.context,attrs,defStyleAttr),PlayCallBack{

    /**
     * Told when the user starts playback with the play button and when the player reports that it
     * has finished.
     */
    private var adioPlayListener:AdioPlayListener?=null
    /**
     * Resolved on first use; every call below goes to this one manager instance.
     */
    private  val playManager by lazy {
        KPlayerManager.getInstance()
    }
    /**
     * Built on the first tap of the list button and then reused, so the same dialog is shown again
     * each time.
     */
    private val playListDialog by lazy { PlayListBottomSheetBuilder(context).build() }
    /**
     * Set only by updateUIWithMCourse and updateUIWithCourse. While it is null, the email and PPT
     * buttons do nothing, and the detail button opens nothing.
     */
    private var currentPlayingBean: IAudio?=null


    init {
        init(context)
    }


    fun registAdioPlayListener(adioPlayListener: AdioPlayListener){
        this.adioPlayListener = adioPlayListener
    }


    /**
     * A full state snapshot from the manager. Max is set before progress because SeekBar clamps
     * progress to max. A non-positive duration, for example 0 while preparing, keeps the previous
     * max.
     */
    override fun onResume(playing: IAudio?, isplay: Boolean, progress: Int, duration: Int, buffer: Int) {
      tv_playtime.text = AppUtil.secToTime(progress)
      if(duration>0){
          if(seekbar.max!=duration){
              seekbar.max = duration
              tv_totaltime.text = AppUtil.secToTime(duration)
          }
      }
      seekbar.progress = progress
      seekbar.secondaryProgress = buffer
      btn_play.isSelected = isplay
      fragment.updateCurrPlayModel(playing)
      Timber.d("progress "+progress)
    }

    /**
     * Unlike the progress callbacks, this applies the duration even when it is zero or negative.
     */
    override fun onPrepared(duration: Int) {
        if(seekbar.max!=duration){
            seekbar.max = duration
            tv_totaltime.text = AppUtil.secToTime(duration)
        }
    }

    /**
     * Reads the real state back from the manager instead of relying on the error code.
     */
    override fun onError(code: Int) {
        //错误 更新
        btn_play.isSelected = playManager.isPlaying()
    }

    override fun onPlayStatusChanged(isPlaying: Boolean) {
        btn_play.isSelected = isPlaying
    }

    /**
     * Max is updated before progress so that a longer new duration does not clamp the progress,
     * for example progress 200 against an old max of 121.
     */
    override fun onProgress(isplay: Boolean, progress: Int, duration: Int, buffer: Int) {
      if(duration>0){
          if(seekbar.max!=duration){
              seekbar.max = duration
              tv_totaltime.text = AppUtil.secToTime(duration)
          }
      }
      tv_playtime.text = AppUtil.secToTime(progress)
      seekbar.secondaryProgress = buffer
      seekbar.progress = progress
    }

    /**
     * Sets the fragment's report flag on every play event, as the play button does.
     */
    override fun onPlaying(audio: IAudio?) {
        fragment.isReport = true
        fragment.updateCurrPlayModel(audio)
    }

    private fun init(context: Context) {
        inflate(context, R.layout.layout_play_action_controller, this)

        // If a CourseDetailFragment is already in the stack, this fragment finishes so the user
        // returns to it instead of stacking a second copy. Otherwise only a lesson opens details,
        // using a LessonsBean that holds just the title, team name and id.
        btn_detail.setOnClickListener {
            if(fragment.findFragment(CourseDetailFragment::class.java)!=null){
                fragment.finish()
            }else{
                if(currentPlayingBean is PlayLessonBean) {
                    val currentPlayModel = currentPlayingBean as PlayLessonBean
                    val courseModel= LessonsBean()
                    courseModel.title = currentPlayModel.title
                    courseModel.team_name = currentPlayModel.team_name
                    courseModel.id = currentPlayModel.id
                    fragment.start(CourseDetailFragment.newInstance(courseModel))
                }
            }
        }

        btn_email.setOnClickListener {
            if(currentPlayingBean==null)return@setOnClickListener
            val msg =  currentPlayingBean!!.attachmentDesc()
            // The dialog type is 2 for a lesson and 1 for any other playing item.
            KDialog.SendEmailDialogBuilder(context).setObjId(currentPlayingBean!!.id())
                   .setType(if(currentPlayingBean is PlayLessonBean) 2 else 1).setMessage(msg)
                   .show()
        }

        btn_ppt.setOnClickListener {
            if(currentPlayingBean==null)return@setOnClickListener
            // speech_images is parsed only to test whether it is empty; the raw string is what
            // gets passed to the preview. The flag is true for micro lessons and false for
            // lessons.
            if(currentPlayingBean is PlayMicroLessonBean){
                val mcourse = currentPlayingBean as PlayMicroLessonBean
                val haveImageArray = JSON.parseArray(mcourse.speech_images)
                if(haveImageArray==null||haveImageArray.isEmpty()){
                    ToastUtil.showToast(context,context.getString(R.string.not_have_ppt))
                }else{
                    ImagePreviewActivity.startImagePreview(context,mcourse.speech_images,true)
                }
            }else if(currentPlayingBean is PlayLessonBean){
                val course = currentPlayingBean as PlayLessonBean
                if(TextUtils.isEmpty(course.course_imges)){
                    ToastUtil.showToast(context,context.getString(R.string.not_have_ppt))
                }else{
                    ImagePreviewActivity.startImagePreview(context,course.course_imges,false)
                }
            }
        }

        // The skip buttons move by 15 units of the seek bar. These are seconds, since progress is
        // formatted with secToTime.
        next15.setOnClickListener {
            setGoNext(15)
        }

        pre15.setOnClickListener {
            setGoNext(-15)
        }

        btn_speed.setOnClickListener {
            setSpeed()
        }

        btn_prev.setOnClickListener {
            playManager.playLast()
        }

        btn_play.setOnClickListener {
            tooglePlay()
        }

        btn_next.setOnClickListener {
            playManager.playNext()
        }

        btn_list.setOnClickListener {
            if(!playListDialog.isShowing){
                playListDialog.show()
            }
        }

        seekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Only user drags update the time label here, so the label follows the thumb
                // before any seek happens.
                if(fromUser){
                    tv_playtime.text = AppUtil.secToTime(seekBar.progress)
                }
            }
            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                playManager.setSeekTouch(true)
            }
            // The touch flag is cleared first, and then the manager seeks to the position where
            // the thumb was released.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                playManager.setSeekTouch(false)
                playManager.seekTo(seekbar.progress)
            }
        })

        // Shows the stored speed, or "1.0" if no speed has been saved yet.
        tv_speed.text = "cache_key".getSharedPreference().getFloat("playerspeed",1f).toString()

        // Called last, after every listener is attached.
        playManager.init()
    }


    /**
     * Clamps the target to the range 0..max. For example, progress 10 minus 15 gives -5, which
     * becomes 0; 295 plus 15 with max 300 gives 310, which becomes 300.
     */
    fun setGoNext(second:Int){
        var next = seekbar.progress+second
        if(next>seekbar.max){
            next = seekbar.max
        }
        if(next<0){
            next = 0
        }
        playManager.setGoNext(next)
    }
    private fun setSpeed() {
        val preferences = "cache_key".getSharedPreference()
        val currentSpeed = preferences.getFloat("playerspeed",1.0f)
        // Cycles 0.75 → 1.0 → 1.25 → 1.5 → 0.75. Exact float matching works because only these
        // literals are ever stored; 1.5 and any other value fall through to 0.75.
        val speed = when(currentSpeed){
            0.75f->1.0f
            1.0f->1.25f
            1.25f->1.5f
            else->0.75f
        }
        this.tv_speed.text = speed.toString()
        preferences.edit { putFloat("playerspeed",speed) }
        playManager.setSpeed(speed)
    }



    override fun onFinish() {
        adioPlayListener?.onPlayFinish()
    }

    /**
     * The button state is set right away, without waiting for onPlayStatusChanged. Starting
     * playback also sets the report flag and calls analysis before play.
     */
    private fun tooglePlay() {
        if(playManager.isPlaying()){
            playManager.pause()
            btn_play.isSelected = false
        }else{
            fragment.isReport = true
            fragment.analysis()
            playManager.play()
            adioPlayListener?.onStartPlay()
            btn_play.isSelected = true
        }
    }

    /** 更新购买课程显示 */
    fun updateUIWithPurchasedCourse(bean: PurchasedAllBean){
        // This leaves currentPlayingBean and the seek bar unchanged, and a null title shows as
        // empty text.
        btn_detail.setVisible(false)
        sdv_icon.setImageUriAndDefImage(bean.speech_img,R.drawable.iv_default_img)
        tv_title.text = bean.title?:""
        tv_desc.text = "主讲人: "+bean.operator
    }

    /** 更新微课显示 */
    fun updateUIWithMCourse(bean: PlayMicroLessonBean){
        // Stored first so that the button handlers and the guide check see this item.
        currentPlayingBean = bean
        btn_detail.setVisible(false)
        sdv_icon.setImageUriAndDefImage(bean.speech_img,R.drawable.iv_default_img)
        bean.title?.let {
            tv_title.text = it
        }
        bean.operator()?.let {
            tv_desc.text = "主讲人: "+it
        }
        // One is added to the duration. For example, 120 gives a max of 121 and a total label for
        // 121 seconds; a later callback with a different positive duration replaces it.
        val duration = bean.duration()+1
        if(duration>0){
            seekbar.max = duration
            tv_totaltime.text = AppUtil.secToTime(duration)
        }
        timerShowGuideDialog()
    }

    /** 显示引导 */
    private var showGuide = false
    private var timeDisposable: Disposable?=null
    /**
     * The detail hint needs a lesson whose course guide was not recorded for the current version
     * code. The email and PPT hints need neither stored code to match. showGuide limits this to
     * one attempt per controller instance.
     */
    private fun timerShowGuideDialog(){
        val lastPlayCoruseGuide = "appcache".getSharedPreference().getInt("playguidepage_course_versioncode",0)
        val lastMCourseGuide = "appcache".getSharedPreference().getInt("playguidepage_mcourse_versioncode",0)
        val versionCode = AndroidUtils.getVersionCode(fragment.context)
        val showDetailGuide = currentPlayingBean is PlayLessonBean&&lastPlayCoruseGuide!=versionCode
        val showOtherGuide = lastPlayCoruseGuide != versionCode && lastMCourseGuide!=versionCode
        if (!showDetailGuide && !showOtherGuide) {
            return
        }
        if (showGuide) {
            return
        }
        showGuide = true

        val padding = QMUIDisplayHelper.dp2px(context,4)
        val hintPadding = QMUIDisplayHelper.dp2px(context,15)
        // These padding arrays are in pixels, converted from dp, and are passed to each hint's
        // setHintViewPadding.
        val onePadding = intArrayOf(padding,0,0,hintPadding)
        val twoPadding = intArrayOf(0,0,padding,hintPadding)
        // After a 300 ms delay the guide is built on the main thread, because it reads views. The
        // disposable is kept so that detaching can cancel a guide that has not shown yet.
        timeDisposable = Flowable.timer(300,TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
            val guideViewFragment = KGuideViewFragment.Builder()
            if(showDetailGuide){
                guideViewFragment.addGuidViewBundle(KGuideViewBundle.Builder().setTargetView(btn_detail)
                    .setHintViewDirection(4).setTargetImageRes(R.drawable.tipcircle)
                    .setHintPic(R.drawable.checkxilieke).setHintViewPadding(onePadding).build())
            }
            if(showOtherGuide){
                guideViewFragment.addGuidViewBundle(KGuideViewBundle.Builder().setTargetView(btn_email).setTargetImageRes(R.drawable.tipcircle)
                    .setHintViewDirection(4).setHintPic(R.drawable.sendmail).setHintViewPadding(onePadding).build())
                    .addGuidViewBundle(KGuideViewBundle.Builder().setTargetView(btn_ppt).setHintViewDirection(2)
                        .setTargetImageRes(R.drawable.tipcircle).setHintPic(R.drawable.checkppt).setHintViewPadding(twoPadding).build())

            }
            // The detail hint, if any, is added before the email and PPT hints.
            guideViewFragment.build().show(fragment.fragmentManager,"guidedialog")

        }
    }



    /** 更新主课显示 */
    fun updateUIWithCourse(bean: PlayLessonBean){
        // Only lessons show the detail button, because only a PlayLessonBean can open course
        // details.
        btn_detail.setVisible(true)
        currentPlayingBean = bean
        sdv_icon.setImageUriAndDefImage(bean.audio_picture,R.drawable.iv_default_img)
        bean.ctitle?.let {
            tv_title.text = it
        }
        bean.operator()?.let {
            tv_desc.text = "主讲人: "+it
        }
        // Uses the same plus-one duration rule as the micro lesson path.
        val duration = bean.duration()+1
        if(duration>0){
            seekbar.max = duration
            tv_totaltime.text = AppUtil.secToTime(duration)
        }
        timerShowGuideDialog()
    }

    /**
     * Must be paired with onPause so the manager does not keep calling back into a view that is no
     * longer shown.
     */
    fun onResume(){
        playManager.registerCallback(this)
    }

    fun onPause(){
        playManager.unregisterCallback(this)
    }


    /**
     * Cancels the guide timer and unregisters here as well, in case the view is removed without
     * onPause being called first.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        timeDisposable?.dispose()
        playManager.unregisterCallback(this)
    }

}
