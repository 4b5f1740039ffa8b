/*
 * start passes the url and title as extras. init reads them back and loads PlayWebFragment as the
 * root fragment in custom-url mode, only when no such fragment exists yet.
 */
package com.velmenex.velmenexQ.activitys

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.free.hookup.dating.apps.wild.constant.AppConstant
import com.velmenex.velmenexQ.base.KActivity
import com.velmenex.velmenexQ.business.play.PlayWebFragment

/**
 * Shows a web page (PlayWebFragment with a plain URL) in its own activity, e.g. the agreement
 * pages before MainActivity exists.
 */
class PlayWebActivity : KActivity() {

    companion object {
        private const val KEY_URL = "url"
        private const val KEY_TITLE = "title"

        fun start(context: Context, url: String, title: String) {
            context.startActivity(Intent(context, PlayWebActivity::class.java)
                    .putExtra(KEY_URL, url)
                    .putExtra(KEY_TITLE, title))
        }
    }

    override fun init(savedInstanceState: Bundle?) {
        // Skipped after recreation, when the restored fragment is already present, to avoid a
        // second copy; the extras are read only on the first load.
        if (findFragment(PlayWebFragment::class.java) == null) {
            loadRootFragment(PlayWebFragment.newInstance(intent.getStringExtra(KEY_URL),
                    AppConstant.WEB_TYPE_CUSTOM_URL, intent.getStringExtra(KEY_TITLE)))
        }
    }
}
