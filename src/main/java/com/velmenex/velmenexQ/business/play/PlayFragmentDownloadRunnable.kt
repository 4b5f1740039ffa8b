/*
 * Performs the deferred download action from the bottom bar by toggling the download of the given
 * audio through the fragment's download manager, which it reaches through the click listener's
 * owner.
 */
package com.velmenex.velmenexQ.business.play

import android.app.Activity
import android.content.Context
import android.view.View
import com.velmenex.velmenexQ.base.AppUtil
import com.velmenex.velmenexQ.base.player.model.IAudio

internal class PlayFragmentDownloadRunnable(
    private val audio: IAudio,
    private val clickListener: PlayFragmentBottomActionClickListener,
    private val view: View
) : Runnable {
    /**
     * The third argument is true when the device is not on Wi-Fi, checked at the moment the
     * runnable runs rather than when it was created.
     */
    override fun run() {
        clickListener.owner.playFragment.downloadManager
            .toggleDownload(
                clickListener.owner.playFragment._mActivity as Activity,
                audio,
                !AppUtil.isWifi(clickListener.owner.playFragment._mActivity as Context),
                view
            )
    }
}
