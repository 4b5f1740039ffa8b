/*
 * Defines an audio player that exposes the current audio, progress and playing state. Listeners
 * are added and removed through callback registration, and playback is driven by control methods,
 * several of which return a Boolean.
 */
package com.velmenex.velmenexQ.base.player

import com.velmenex.velmenexQ.base.player.model.IAudio
import com.velmenex.velmenexQ.base.player.model.PlayMode

interface IPlayer {
    val playingAudio: IAudio?
    val progress: Int
    val isPlaying: Boolean
    /**
     * 注册播放回调
     */
    fun registerCallback(callback: PlayCallBack)

    /**
     * 移除播放回调
     */
    fun unregisterCallback(callback: PlayCallBack)

    /**
     * 移除所有回调
     */
    fun removeCallbacks()

    fun init()
    fun releasePlayer(playlist:Boolean)
    fun play():Boolean
    fun pause():Boolean
    fun playNext():Boolean
    fun playLast():Boolean
    fun setSpeed(speed:Float)
    fun seekTo(progress:Int):Boolean
    fun setPlayMode(playMode: PlayMode)
    fun setSeekTouch(seekTouch:Boolean)

}
