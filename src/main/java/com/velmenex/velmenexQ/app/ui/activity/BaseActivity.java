/*
 * Base for the app's screens: tracks whether the app is in the foreground, reports page starts and
 * ends to analytics, and keeps ActivitysManager's record of open activities in step. onResume
 * marks the app active and records the class name as the top activity, while onStop clears the
 * flag only when isAppOnForeground finds no foreground process for this package. Going back from
 * the only tracked activity first opens MainActivity unless that activity is a web, main or guide
 * page. One LoadingDialog is created lazily and reused.
 */
package com.velmenex.velmenexQ.app.ui.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

import com.orhanobut.logger.Logger;
import com.velmenex.velmenexQ.analysis.AnalysisHelper;
import com.velmenex.velmenexQ.analysis.ZhuGeAnalysis;
import com.velmenex.velmenexQ.api.util.UserDataUtil;
import com.velmenex.velmenexQ.app.ActivitysManager;
import com.velmenex.velmenexQ.app.ui.dialog.LoadingDialog;
import com.velmenex.velmenexQ.app.util.IntentUtil;
import com.velmenex.velmenexQ.app.util.KeyboardUtil;
import com.velmenex.velmenexQ.base.WTActivity;
import com.velmenex.velmenexQ.base.util.SystemUtils;

import java.util.List;

// 所有页面的基类
public class BaseActivity extends WTActivity {

    /**
     * 判断应用程序处在前台还是后台
     **/
    public static boolean isActive = false;


    /**
     * Created on first use; its outside-touch cancel setting comes from the first
     * showLoadingDialog call, and later canBack values are ignored.
     */
    private LoadingDialog loadingDialog;
    protected UserDataUtil userDataUtil = UserDataUtil.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (SystemUtils.HAS_SDKVERSION_19) {
            //Android4.4以上版本
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (this.enableStatisticalAnalysis()) {
            AnalysisHelper.onResume(this);
        }

        // Uses the simple class name, so every instance of one screen class reports as the same
        // page.
        ZhuGeAnalysis.getInstance().onPageStart(getClass().getSimpleName());
        ActivitysManager.getInstance().addTopActivity(getClass().getSimpleName());

        //处理软键盘问题
        KeyboardUtil.hideKeyboardForCurrentFocus(this);

        /**
         * 监听程序是否退到了后台
         */
        if (!isActive) {
            isActive = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        //记录跳转事件
        if (this.enableStatisticalAnalysis()) {
            AnalysisHelper.onPageEnd(this.getAnalysisFragmentName());
        }
        //记录不跳转事件
        AnalysisHelper.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (!isAppOnForeground()) {
            isActive = false;
        }
    }

    @Override
    protected void onDestroy() {
        // Removed here as well as in finish, which covers destruction that does not go through
        // finish.
        ActivitysManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // A size of 1 means this screen is the only one tracked, so finishing it alone would leave
        // no screen behind.
        if (ActivitysManager.getInstance().cacheSize() == 1) {
            WTActivity activity = ActivitysManager.getInstance().getTopActivity();
            if (!(activity instanceof WebViewActivity) && !(activity instanceof MainActivity) && !(activity instanceof GuidePageActivity)) {
                IntentUtil.openActivity(this, MainActivity.class).start();
            }
        }
        // Always finishes and never calls super.onBackPressed, so subclasses that call super get
        // finish instead of the default back handling.
        this.finish();
    }

    public void showLoadingDialog() {
        showLoadingDialog(false);
    }

    public void showLoadingDialog(boolean canBack) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setCanceledOnTouchOutside(canBack);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismssLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void finish() {
        ActivitysManager.getInstance().removeActivity(this);
        super.finish();
        //处理软键盘问题
        KeyboardUtil.hideKeyboardForCurrentFocus(this);
        Logger.d("Finish()===>" + getClass().getName() + "has_Activity_size" + ActivitysManager.getInstance().cacheSize());
    }

    /**
     * 指明了暂时不使用统计分析模块的实例
     *
     * @return true 表示使用按名称统计模块，false 表示不使用统计模块的实例
     */
    public boolean enableStatisticalAnalysis() {
        // Tab pages are left out of name-based tracking: onResume then skips
        // AnalysisHelper.onResume and onPause skips onPageEnd, while onPause still calls
        // AnalysisHelper.onPause.
        if (this instanceof TabLayoutActivity) {
            Logger.d("enableStatisticalAnalysis ==> TabLayoutActivity");
            return false;
        }
        return true;
    }

    /**
     * 页面跳转需要统计时的名称
     */
    public String getAnalysisFragmentName() {
        return this.getClass().getSimpleName();
    }

    /**
     * 程序是否在前台运行
     */
    public boolean isAppOnForeground() {
        // Returns a list of application processes that are running on the
        // device
        ActivityManager activityManager = (ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        // A null process list is treated as being in the background.
        if (appProcesses == null)
            return false;

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

}
