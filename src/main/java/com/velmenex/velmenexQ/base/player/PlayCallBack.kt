/*
 * Defines the listener an IPlayer notifies about playback status, preparation, progress,
 * completion and errors.
 */
package com.velmenex.velmenexQ.base.player

import com.velmenex.velmenexQ.base.player.model.IAudio

interface PlayCallBack {
    /**
     * 播放状态改变
     */
    fun onPlayStatusChanged(isPlaying: Boolean)

    /**
     * 播放
     */
    fun onPlaying(audio: IAudio?)

    /**
     * 当前播放器已经准备完毕，可以开始播放了
     */
    fun onPrepared(duration: Int)

    /**
     * Each progress update carries the play state together with position, duration and buffer, so
     * a listener can redraw from one call.
     */
    fun onProgress(isplay: Boolean, progress: Int, duration: Int, buffer: Int)

    /**
     * 与onPrepared对应，当退出app的时候可以调用这个方法
     */
    fun onFinish()

    /**
     * 播放音频错误，需要做相应的错误处理
     */
    fun onError(code: Int)

    /**
     * 播放状态发生变化
     */
    fun onResume(playing: IAudio?, isplay: Boolean, progress: Int, duration: Int, buffer: Int)
}
