/*
 * init loads SplashFragment as the root fragment only when none is found, so a recreated activity
 * keeps the restored one.
 */
package com.velmenex.velmenexQ.activitys

import android.os.Bundle
import com.velmenex.velmenexQ.base.KActivity
import com.velmenex.velmenexQ.business.splash.SplashFragment

/**
 * The launcher: hosts the splash page, which goes on to the guide or the home screen.
 */
class SplashActivity : KActivity() {
    override fun init(savedInstanceState: Bundle?) {
        if (findFragment(SplashFragment::class.java) == null) loadRootFragment(SplashFragment())
    }
}
