/*
 * Binding returns a plain Binder with no methods, so clients only hold the connection; nothing is
 * played here.
 */
package com.velmenex.velmenexQ.base.player

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder

/**
 * The service MainActivity binds while it lives, so the process keeps running (and playing through
 * KPlayerManager) while the app is in the background.
 */
class PlaybackService : Service() {
    private val binder = Binder()

    override fun onBind(intent: Intent?): IBinder = binder
}
