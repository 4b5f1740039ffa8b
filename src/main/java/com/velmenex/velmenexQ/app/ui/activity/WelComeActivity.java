/*
 * Splash screen that asks for coarse location, clears saved user preferences when nobody is logged
 * in, and then moves on to MainActivity. If a MainActivity is already registered with
 * ActivitysManager, it moves on at once. Otherwise it posts itself as a Runnable on mHandler for
 * 3000 ms, and run() calls the same skip.
 */
package com.velmenex.velmenexQ.app.ui.activity;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;

import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.api.util.UserDataUtil;
import com.velmenex.velmenexQ.app.ActivitysManager;
import com.velmenex.velmenexQ.app.LocationManager;
import com.velmenex.velmenexQ.app.util.IntentUtil;
import com.velmenex.velmenexQ.base.WTActivity;
import com.velmenex.velmenexQ.permission.OnPermissionCallback;
import com.velmenex.velmenexQ.permission.PermissionManager;

public class WelComeActivity extends BaseActivity implements Runnable {
    /**
     * Created during field setup on the UI thread, so posted runnables run on the main looper.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wel_come);

        PermissionManager.getInstance().requestPermission(WelComeActivity.this, new OnPermissionCallback() {
            @Override
            public void onSuccess(String... permissions) {
                // Location starts only after the permission is granted, and a denial is ignored.
                LocationManager.getInstance().startLocation();
            }

            @Override
            public void onFail(String... permissions) {
            }
        }, Manifest.permission.ACCESS_COARSE_LOCATION);

        //未登录时清除用户偏好数据
        if (!UserDataUtil.getInstance().isLogin()) {
            try {
                UserDataUtil.getInstance().clearPref();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        WTActivity mainActivity = ActivitysManager.getInstance().hasActivity(MainActivity.class.getSimpleName());
        if (mainActivity != null) {
            skip();
        } else {
            mHandler.postDelayed(this, 3000);
        }
    }

    private void skip() {
        // Finishes this screen with a fade and forwards the incoming intent's data URI to
        // MainActivity.
        IntentUtil.openActivity(this, MainActivity.class)
                .filish()
                .anim(R.anim.common_alpha_in, R.anim.common_alpha_out)
                .putUri(getIntent().getData())
                .start();
    }

    @Override
    public void onBackPressed() {
        // Cancels the pending delayed run, so backing out does not still open MainActivity later.
        mHandler.removeCallbacks(this);
        super.onBackPressed();
    }

    @Override
    public void run() {
        skip();
    }
}
