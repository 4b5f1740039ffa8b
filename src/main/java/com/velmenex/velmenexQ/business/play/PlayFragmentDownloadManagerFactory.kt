/*
 * Supplies the AudioDownloadManager returned by getInstance each time it is invoked, wherever a
 * no-argument factory function is expected.
 */
package com.velmenex.velmenexQ.business.play

import com.velmenex.velmenexQ.business.download.AudioDownloadManager

internal object PlayFragmentDownloadManagerFactory : Function0<AudioDownloadManager> {
    override fun invoke(): AudioDownloadManager {
        return AudioDownloadManager.getInstance()
    }
}
