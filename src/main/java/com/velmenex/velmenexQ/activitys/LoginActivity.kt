/*
 * goLogin starts the activity, and init loads LoginFragment as its root fragment unless one is
 * already there.
 */
package com.velmenex.velmenexQ.activitys

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.velmenex.velmenexQ.base.KActivity
import com.velmenex.velmenexQ.business.account.LoginFragment

/**
 * Hosts the login page (and the register / find-password pages it starts); closes when the login
 * page finishes.
 */
class LoginActivity : KActivity() {

    companion object {
        fun goLogin(activity: Activity) {
            activity.startActivity(Intent(activity, LoginActivity::class.java))
        }
    }

    override fun init(savedInstanceState: Bundle?) {
        // After recreation the saved fragments come back on their own, so loading again would
        // stack a second login page.
        if (findFragment(LoginFragment::class.java) == null) loadRootFragment(LoginFragment())
    }
}
