/*
 * Callback contract with one hook for play start and one for play finish.
 */
package com.velmenex.velmenexQ.business.play.listener

interface AdioPlayListener {
    fun onStartPlay();
    fun onPlayFinish();
}
