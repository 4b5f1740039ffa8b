/*
 * Subclasses the support library's WakefulBroadcastReceiver and overrides onReceive with a body
 * that uses neither the context nor the intent.
 */
package com.velmenex.velmenexQ.base.player2.helper

import android.content.Context
import android.content.Intent
import android.support.v4.content.WakefulBroadcastReceiver

@Deprecated("WakefulBroadcastReceiver Deprecated 21")
class MediaButtonIntentReceiver:WakefulBroadcastReceiver(){
    override fun onReceive(context: Context?, intent: Intent?) {

    }
}
