/*
 * Single-page activity that shows FindPasswordFragment as its root.
 */
package com.velmenex.velmenexQ.app.ui.activity;

import android.os.Bundle;

import com.velmenex.velmenexQ.base.KActivity;
import com.velmenex.velmenexQ.business.account.FindPasswordFragment;

/**
 * 找回密码：hosts the find-password page; closes when the page finishes.
 */
public class ForgotPasswordActivity extends KActivity {

    @Override
    public void init(Bundle savedInstanceState) {
        // On re-creation the restored fragment is found here, so a second copy is not loaded on
        // top of it.
        if (findFragment(FindPasswordFragment.class) == null) {
            loadRootFragment(new FindPasswordFragment());
        }
    }
}
