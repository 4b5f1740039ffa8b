/*
 * Reports playback start and finish for the current lesson to PlayFragment's awardStart and
 * awardEnd, passing the lesson id with type 1 for series courses and type 2 otherwise.
 */
package com.velmenex.velmenexQ.business.play

import com.velmenex.velmenexQ.business.play.listener.AdioPlayListener

class PlayFragmentInitListener(private val playFragment: PlayFragment) : AdioPlayListener {

    override fun onStartPlay() {
        // mPlayLessonBean must be set before playback events arrive; any is_series_course value
        // other than 1 is sent as type 2.
        if (1 == playFragment.mPlayLessonBean!!.is_series_course) {
            playFragment.awardStart(1, playFragment.mPlayLessonBean!!.id)
        } else {
            playFragment.awardStart(2, playFragment.mPlayLessonBean!!.id)
        }
    }

    override fun onPlayFinish() {
        if (1 == playFragment.mPlayLessonBean!!.is_series_course) {
            playFragment.awardEnd(1, playFragment.mPlayLessonBean!!.id)
        } else {
            playFragment.awardEnd(2, playFragment.mPlayLessonBean!!.id)
        }
    }
}
