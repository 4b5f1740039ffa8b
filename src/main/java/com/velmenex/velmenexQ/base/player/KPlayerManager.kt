/*
 * A single shared instance drives one IjkMediaPlayer for the current item of PlayListManager's
 * list, loading a downloaded local file when one exists and the item's URL otherwise. Commands
 * such as init, play, pause, seekTo and releasePlayer set flags (onPreparedOkPlay, isPrepared,
 * isSeeking, continuePlayProgress) that the player's asynchronous callbacks read to decide whether
 * to start, pause or resume at a saved second. Each state change is passed to the registered
 * PlayCallBack listeners. notifyPlayStatusChanged also takes or gives up audio focus, a Wi-Fi lock
 * and a call-state listener, and starts or stops a 200 ms progress timer that saves the last play
 * time. Progress and duration are whole seconds, rounded up from the player's milliseconds.
 */
package com.velmenex.velmenexQ.base.player

import android.annotation.SuppressLint
import android.content.Context
import android.media.AudioManager
import android.net.wifi.WifiManager
import android.os.Handler
import android.os.Message
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.text.TextUtils
import com.velmenex.velmenexQ.app.WTApplication
import com.quavimex.android.utils.MD5Util
import com.quavimex.android.utils.NetUtils
import com.velmenex.velmenexQ.base.extension.getSharedPreference
import com.velmenex.velmenexQ.base.player.model.AudioType
import com.velmenex.velmenexQ.base.player.model.IAudio
import com.velmenex.velmenexQ.base.player.model.PlayMode
import com.velmenex.velmenexQ.business.download.AudioDownloadManager
import java.io.File
import java.io.IOException
import timber.log.Timber
import tv.danmaku.ijk.media.player.IMediaPlayer
import tv.danmaku.ijk.media.player.IMediaPlayer.OnBufferingUpdateListener
import tv.danmaku.ijk.media.player.IMediaPlayer.OnCompletionListener
import tv.danmaku.ijk.media.player.IMediaPlayer.OnErrorListener
import tv.danmaku.ijk.media.player.IMediaPlayer.OnInfoListener
import tv.danmaku.ijk.media.player.IMediaPlayer.OnPreparedListener
import tv.danmaku.ijk.media.player.IMediaPlayer.OnSeekCompleteListener
import tv.danmaku.ijk.media.player.IjkMediaPlayer

/**
 * @desc  音频播放管理器
 */
class KPlayerManager private constructor(context: Context) : IPlayer, OnPreparedListener,
    OnCompletionListener, OnBufferingUpdateListener, OnSeekCompleteListener, OnErrorListener, OnInfoListener {
    /**
     * Null until createMediaPlayerIfNeeded runs, and null again after releasePlayer.
     */
    private var player: IjkMediaPlayer? = null
    /**
     * Set only in onPrepared and cleared before each new data source; while it is false, seekTo
     * stores the target instead of seeking.
     */
    private var isPrepared = false
    /**
     * While true, the timer does not overwrite progress and notifyProgress sends nothing, so a
     * seekbar being dragged is not pulled back.
     */
    private var seekbarTouch = false
    /**
     * Kept in registration order; registerCallback skips duplicates, so each listener is notified
     * once per event.
     */
    private val callbacks = ArrayList<PlayCallBack>(3)
    /**
     * Hash of the loaded item's id, type and URL, compared in init and play to tell whether that
     * item is already loaded; releasePlayer and SINGLE-mode completion empty it to force a reload.
     */
    private var playingMD5URL = ""
    /**
     * Latest buffering percentage, passed on through onProgress and onResume and reset to 0 for
     * each new source.
     */
    private var buffterPoint: Int = 0

    companion object {
        /**
         * Built once, on first access, with the application context; synchronized lazy
         * initialization keeps it to one instance across threads.
         */
        val instance: KPlayerManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            KPlayerManager(WTApplication.getInstance())
        }
        // Kotlin callers use getInstance(); its JVM name keeps it apart from the property getter.
        @JvmName("obtainInstance") fun getInstance() = instance
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the manager. Each tick
     * reschedules itself through startUpdateTimer, so ticks repeat every 200 ms until
     * stopUpdateTimer removes message 0.
     */
    private val progressUpdateTimer = @SuppressLint("HandlerLeak")
    object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)

            if (player != null && !seekbarTouch && !isSeeking) {
                // Rounds up: 1500 ms gives 2, 0 ms gives 0. The tick is skipped during a drag or a
                // seek, so a stale position is not reported.
                currentProgress = Math.ceil(player!!.currentPosition.toDouble() / 1000.toDouble()).toInt()
                notifyProgress(currentProgress)
                // Saving on every tick lets a restart resume within about a second of where
                // playback stopped.
                playListManager.saveLastPlayTime(currentProgress)
            }

            startUpdateTimer()
        }
    }

    private val playListManager: PlayListManager = PlayListManager.instance
    private var playingAudioBean: IAudio? = null
    /**
     * Second to seek to once the player is prepared. In onSeekComplete, a value above 0 also marks
     * the seek as a resume seek.
     */
    private var continuePlayProgress = 0
    private var currentProgress = 0
    private val wifiLock: WifiManager.WifiLock
    private val audioManager: AudioManager
    private val telephonyManager: TelephonyManager

    /**
     * If the bottom bar was showing when the app last ran, the item and its saved second are
     * restored, so notifyOnResume can report them before any player exists.
     */
    init {
        if (playListManager.isShowPlayBottomBar()) {
            playingAudioBean = playListManager.getPlayIndexAudio()
            continuePlayProgress = playListManager.getLastPlayTime()
            currentProgress = continuePlayProgress
        }

        val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

        // Held only between start() and stop(), which keeps Wi-Fi up while a URL is streamed.
        wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL, "velmenex_lock")
        audioManager = context.applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        telephonyManager = context.applicationContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    }

    private fun startUpdateTimer() {
        // Removing the pending message first keeps at most one tick queued, so repeated calls do
        // not speed up the timer.
        progressUpdateTimer.removeMessages(0)
        progressUpdateTimer.sendEmptyMessageDelayed(0, 200)
    }

    private fun stopUpdateTimer() {
        progressUpdateTimer.removeMessages(0)
    }

    /**
     * Called when playback is reported as playing.
     */
    private fun start() {
        // Request audio focus for playback
        audioManager.requestAudioFocus(null,
            // Use the music stream.
            AudioManager.STREAM_MUSIC,
            // Request permanent focus.
            AudioManager.AUDIOFOCUS_GAIN)
        startTelephonyListener()
        // Wi-Fi locks are reference-counted by default, so releasing before acquiring keeps the
        // hold count at one however often start runs.
        if (wifiLock.isHeld) {
            wifiLock.release()
        }
        wifiLock.acquire()
    }

    /**
     * Gives back focus and the lock and stops call monitoring whenever playback is reported as
     * stopped.
     */
    private fun stop() {
        audioManager.abandonAudioFocus(null)
        if (wifiLock.isHeld) {
            wifiLock.release()
        }
        stopTelephonyListener()
    }

    private var phoneStateListener: PhoneStateListener? = null
    private fun startTelephonyListener() {
        // Unregisters any earlier listener first, so only one is ever registered.
        stopTelephonyListener()
        phoneStateListener = object : PhoneStateListener() {
            override fun onCallStateChanged(state: Int, incomingNumber: String?) {
                super.onCallStateChanged(state, incomingNumber)
                Timber.d("onCallStateChanged state %s,incomingNumber %s", state, incomingNumber)
                // When a call ends, playback starts and the saved speed is applied again; when a
                // call is answered or placed, playing audio pauses. Other states do nothing.
                when (state) {
                    TelephonyManager.CALL_STATE_IDLE -> {
                        player?.start()
                        setLastSpeed()
                    }
                    TelephonyManager.CALL_STATE_OFFHOOK -> {
                        if (player?.isPlaying ?: false) {
                            player?.pause()
                        }
                    }
                }
            }
        }

        // Any exception from listen is printed and ignored, and playback then goes on without call
        // handling.
        try {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun stopTelephonyListener() {
        if (phoneStateListener != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE)
            phoneStateListener = null
        }
    }

    override fun onBufferingUpdate(mp: IMediaPlayer?, percent: Int) {
        buffterPoint = percent
    }

    /**
     * Both values are zeroed before completion picks what to play next, so the next item starts at
     * second 0.
     */
    override fun onCompletion(mp: IMediaPlayer?) {
        Timber.d("onCompletion")
        continuePlayProgress = 0
        currentProgress = 0
        completion()
    }

    override fun onError(mp: IMediaPlayer?, what: Int, extra: Int): Boolean {
        Timber.d("onError:: what->$what   param->$extra")
        isSeeking = false
        continuePlayProgress = currentProgress
        // Tears down the player but keeps the playlist. releasePlayer saves the last play time,
        // hides the bottom bar and reports playback as stopped.
        releasePlayer(false)

        // Returning false does not mark the error as handled.
        return false
    }

    override fun onInfo(mp: IMediaPlayer?, what: Int, extra: Int): Boolean {
        Timber.d("onInfo: what->$what   param->$extra")
        return false
    }

    /**
     * When a resume second is pending, it seeks first and lets onSeekComplete choose between play
     * and pause. Otherwise it starts or pauses according to onPreparedOkPlay, which play() sets to
     * true and init() sets to false.
     */
    override fun onPrepared(mp: IMediaPlayer) {
        isPrepared = true
        notifyPrepared(getDuration())
        Timber.d("onPrepared")
        if (continuePlayProgress > 0) {
            seekTo(continuePlayProgress)
        } else {
            if (onPreparedOkPlay) {
                player?.start()
                setLastSpeed()
            } else player?.pause()
            notifyPlayStatusChanged(onPreparedOkPlay)
        }
    }

    private var isSeeking = false
    override fun onSeekComplete(mp: IMediaPlayer?) {
        Timber.d("onSeekComplete")
        // Examples: after init() resumes at 30 s, the player is not playing and onPreparedOkPlay
        // is false, so it pauses. After play() with 30 s saved, it starts. A user seek during
        // playback keeps playing because isPlaying is true.
        val shouldPlay = (player?.isPlaying ?: false) || (onPreparedOkPlay && continuePlayProgress > 0)
        if (shouldPlay) {
            player?.start()
        } else player?.pause()
        setLastSpeed()
        // Cleared so that later seeks are judged only by whether the player is playing.
        continuePlayProgress = 0
        notifyPlayStatusChanged(shouldPlay)
    }

    override val isPlaying: Boolean get() {
        return player?.isPlaying ?: false
    }

    /**
     * Whole seconds rounded up, so 180200 ms gives 181; the result is 0 when there is no player.
     */
    fun getDuration(): Int {
        if (player == null) return 0
        return Math.ceil(player!!.duration.toDouble() / 1000.toDouble()).toInt()
    }

    override val progress: Int get() {
        if (player == null) return 0
        return Math.ceil(player!!.currentPosition.toDouble() / 1000.toDouble()).toInt()
    }

    override val playingAudio: IAudio? get() {
        return playingAudioBean
    }

    // Some callers ask through functions; their JVM names keep them apart from the property getters.
    @JvmName("isPlayingNow") fun isPlaying() = isPlaying
    @JvmName("getPlayingAudioNow") fun getPlayingAudio() = playingAudio

    /**
     * The three values are joined without separators before hashing.
     */
    private fun generateMD5Key(audioBean: IAudio): String {
        val builder = StringBuilder()
        builder.append("").append(audioBean.id()).append(audioBean.audioType()).append(audioBean.url())
        return MD5Util.get32MD5String(builder.toString())
    }

    private var onPreparedOkPlay = false
    /**
     * Loads the current item without starting it, because onPreparedOkPlay is false and onPrepared
     * therefore pauses. It does nothing if the list is not ready or the item is already loaded.
     */
    override fun init() {
        if (playListManager.prepare()) {
            playListManager.savePlayBottombarState(true)
            playListManager.savePlayIndex()
            val newAudioBean = playListManager.playList.currentAudio!!
            val newAudioKey = generateMD5Key(newAudioBean)
            if (playingMD5URL != newAudioKey) {
                onPreparedOkPlay = false

                isPrepared = false
                isSeeking = false
                try {
                    createMediaPlayerIfNeeded()
                    var playURL = AudioDownloadManager.getInstance().getDownloadedLocalPath(newAudioBean)
                    playingMD5URL = newAudioKey
                    playingAudioBean = newAudioBean
                    // A downloaded file is used when its path is non-empty and the file exists.
                    // Otherwise the item's URL is used, and error type 1 is reported if there is
                    // no network.
                    if (TextUtils.isEmpty(playURL) || !File(playURL).exists()) {
                        playURL = newAudioBean.url()
                        if (!NetUtils.isConnected(WTApplication.getInstance())) notifyError(1)
                    }

                    player!!.setDataSource(playURL)
                    player!!.prepareAsync()
                    if (!NetUtils.isConnected(WTApplication.getInstance())) notifyError(1)
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                currentProgress = 0
                buffterPoint = 0
                notifyPlaying(newAudioBean)
            }
        }
    }

    /**
     * If the same item is loaded and a player exists, playback resumes in place. Otherwise the
     * source is loaded with onPreparedOkPlay set to true, so onPrepared starts it. Returns false
     * when the list is not ready or setting the source throws.
     */
    override fun play(): Boolean {
        if (playListManager.prepare()) {
            isSeeking = false
            onPreparedOkPlay = true
            val newAudioBean = playListManager.playList.currentAudio
            playListManager.savePlayBottombarState(true)
            playListManager.savePlayIndex()
            val newAudioKey = generateMD5Key(newAudioBean!!)
            if (playingMD5URL == newAudioKey && player != null) {
                player!!.start()
                setLastSpeed()
                notifyPlayStatusChanged(true)
                return true
            } else {
                try {
                    isPrepared = false
                    createMediaPlayerIfNeeded()
                    var playURL = AudioDownloadManager.getInstance().getDownloadedLocalPath(newAudioBean)
                    playingMD5URL = newAudioKey
                    playingAudioBean = newAudioBean
                    if (TextUtils.isEmpty(playURL) || !File(playURL).exists()) {
                        playURL = newAudioBean.url()
                        if (!NetUtils.isConnected(WTApplication.getInstance())) notifyError(1)
                    }

                    player!!.setDataSource(playURL)
                    player!!.prepareAsync()
                    currentProgress = 0
                    buffterPoint = 0
                    notifyPlaying(newAudioBean)
                    return true
                } catch (e: IOException) {
                    Timber.e(e)
                    notifyPlayStatusChanged(false)
                    return false
                }
            }
        } else return false
    }

    /**
     * Reads the speed stored under "playerspeed" in the "cache_key" preferences, defaulting to
     * 1.0, and applies it after each start or seek.
     */
    private fun setLastSpeed() {
        val cache = "cache_key".getSharedPreference()
        val speed = cache.getFloat("playerspeed", 1.0f)
        setSpeed(speed)
    }

    /**
     * Reports the target second at once, so listeners move before the seek completes.
     */
    fun setGoNext(second: Int) {
        seekTo(second)
        notifyProgress(second)
    }

    override fun setSpeed(speed: Float) {
        if (player != null) {
            player?.setSpeed(speed)
        }
    }

    override fun setSeekTouch(seekTouch: Boolean) {
        this.seekbarTouch = seekTouch
    }

    /**
     * Moves the list index first, so play() loads the new current item.
     */
    override fun playLast(): Boolean {
        if (playListManager.hasLast()) {
            playListManager.last()
            play()
            return true
        }
        return false
    }

    override fun playNext(): Boolean {
        if (playListManager.hasNext(false)) {
            playListManager.next()
            play()
            return true
        }
        return false
    }

    /**
     * Returns false when there is no player or it is not playing; otherwise it pauses and saves
     * the current second.
     */
    override fun pause(): Boolean {
        if (player == null) return false
        if (player?.isPlaying ?: false) {
            player?.pause()
            playListManager.saveLastPlayTime(currentProgress)
            notifyPlayStatusChanged(false)
            return true
        }
        return false
    }

    /**
     * Takes seconds. A target at or beyond the duration plus 1 counts as the end: for duration
     * 120, a target of 121 calls completion. Before the player is prepared, the target is stored
     * and false is returned.
     */
    override fun seekTo(progress: Int): Boolean {
        if (playListManager.prepare()) {
            val playingAudio = playListManager.playList.currentAudio
            if (playingAudio != null) {
                if (playingAudio.duration() + 1 <= progress) {
                    completion()
                } else {
                    if (!isPrepared) {
                        /*未准备好时先记录进度，在prepared后再seek*/
                        continuePlayProgress = progress
                    } else {
                        // Keeps the timer from reporting old positions until
                        // notifyPlayStatusChanged(true) or onError clears the flag.
                        isSeeking = true
                        player?.seekTo((progress * 1000).toLong())
                        return true
                    }
                }
                return false
            } else return false
        } else {
            return false
        }
    }

    override fun setPlayMode(playMode: PlayMode) {
        playListManager.setPlayMode(playMode)
    }

    override fun registerCallback(callback: PlayCallBack) {
        if (!callbacks.contains(callback)) callbacks.add(callback)
        // Pushes the current state to the new listener at once, so a screen attached later can
        // sync without waiting for an event.
        notifyOnResume(callback)
        Timber.d("registerCallback %s  totalsize %s", callback.javaClass.simpleName, callbacks.size)
    }

    override fun unregisterCallback(callback: PlayCallBack) {
        callbacks.remove(callback)
        Timber.d("unregisterCallback %s  totalsize %s", callback.javaClass.simpleName, callbacks.size)
    }

    override fun removeCallbacks() {
        callbacks.clear()
    }

    /**
     * When playlist is true, the list is cleared as well. In every case the last time is saved,
     * the bottom bar is hidden and the loaded key is emptied, so the next play loads the source
     * again.
     */
    override fun releasePlayer(playlist: Boolean) {
        if (player != null) {
            player?.stop()
            player?.release()
            player = null
        }
        if (playlist) playListManager.clearPlayList()
        playListManager.saveLastPlayTime(currentProgress)
        playListManager.savePlayBottombarState(false)

        playingMD5URL = ""
        playingAudioBean = null
        currentProgress = 0
        continuePlayProgress = 0
        buffterPoint = 0
        notifyPlayStatusChanged(false)
    }

    /**
     * In LIST mode at the last index, listeners get onFinish and playback stops. SINGLE mode
     * empties the key, so play() reloads the same item from second 0. Other modes advance if
     * hasNext(true) allows it, and otherwise stop.
     */
    private fun completion() {
        if (playListManager.prepare()) {
            if (playListManager.getPlayMode() == PlayMode.LIST && playListManager.playList.playingIndex
                == playListManager.playList.audioSize - 1) {
                for (callback in callbacks) callback.onFinish()
                notifyPlayStatusChanged(false)
            } else if (playListManager.getPlayMode() == PlayMode.SINGLE) {
                playingMD5URL = ""
                playingAudioBean = null
                play()
            } else {
                if (playListManager.hasNext(true)) {
                    playListManager.next()
                    play()
                } else notifyPlayStatusChanged(false)
            }
        }
    }

    /**
     * Creates and configures the player once. An existing player is paused if needed and reset,
     * which returns it to the idle state that setDataSource needs.
     */
    private fun createMediaPlayerIfNeeded() {
        if (player == null) {
            player = IjkMediaPlayer()
            player!!.setAudioStreamType(AudioManager.STREAM_MUSIC)
            try {
                // The three MediaCodec options are set only when AudioType.isMediaCodec() is true.
                if (AudioType.isMediaCodec()) {
                    Timber.i("enable mediaCodec")
                    player!!.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1)
                    player!!.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 1)
                    player!!.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 1)
                }

                player!!.setLooping(false)
                IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_VERBOSE)
                initIJKOption(player!!)
            } catch (e: IOException) {
                e.printStackTrace()
            }
        } else {
            if (player!!.isPlaying) player!!.pause()
            player!!.reset()
        }
    }

    private fun initIJKOption(player: IjkMediaPlayer) {
        // Turning off start-on-prepared keeps the player waiting after prepare, so onPrepared
        // decides between start and pause.
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0)
        player.setOnPreparedListener(this)
        player.setOnCompletionListener(this)
        player.setOnErrorListener(this)
        player.setOnInfoListener(this)
        player.setOnBufferingUpdateListener(this)
        player.setOnSeekCompleteListener(this)
    }

    private fun notifyOnResume(callbackBack: PlayCallBack) {
        val audioBean = playListManager.getPlayIndexAudio()
        val isPlaying = isPlaying()
        // A resume is reported while nothing has played yet; for example, a restored 45 with
        // current 0 reports 45.
        val playerProgress = if (continuePlayProgress > 0 && currentProgress == 0) continuePlayProgress else currentProgress
        val duration: Int
        // Uses the player's duration once it is prepared, and the item's stored duration before
        // that.
        duration = if (isPrepared) getDuration()
        else {
            val tempAudioBean = getPlayingAudio()
            if (tempAudioBean != null) tempAudioBean.duration() else 0
        }
        callbackBack.onResume(audioBean, isPlaying, playerProgress, duration, buffterPoint)
    }

    /**
     * Listeners are told first, and then focus, the Wi-Fi lock, call monitoring and the progress
     * timer are switched on or off to match.
     */
    private fun notifyPlayStatusChanged(isPlaying: Boolean) {
        for (callback in callbacks) callback.onPlayStatusChanged(isPlaying)
        if (isPlaying) {
            isSeeking = false
            start()
            startUpdateTimer()
        } else {
            stop()
            stopUpdateTimer()
        }
    }

    private fun notifyPrepared(duration: Int) {
        for (callback in callbacks) callback.onPrepared(duration)
    }

    fun notifyPlaying(playingAudioBean: IAudio?) {
        for (callback in callbacks) callback.onPlaying(playingAudioBean)
    }

    private fun notifyError(type: Int) {
        for (callback in callbacks) callback.onError(type)
    }

    private fun notifyProgress(progress: Int) {
        // Sends nothing while the seekbar is touched, so listeners do not fight the drag.
        if (!seekbarTouch) for (callback in callbacks) callback.onProgress(isPlaying(), progress, getDuration(), buffterPoint)
    }
}
