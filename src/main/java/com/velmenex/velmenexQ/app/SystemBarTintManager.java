/*
 * Colours a translucent status bar by laying a view of its height over the top of the decor view.
 * The constructor decides once whether that is possible and adds the hidden view.
 * setStatusBarTintEnabled then shows the view and setStatusBarTintResource paints it.
 */
package com.velmenex.velmenexQ.app;

import android.app.Activity;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * 状态栏着色: when the window's status bar is translucent, a view of the status bar's height at the
 * top of the window gives it a colour.
 */
public class SystemBarTintManager {

    private final boolean mStatusBarAvailable;
    private final View mStatusBarTintView;

    public SystemBarTintManager(Activity activity) {
        Window win = activity.getWindow();
        // Needs API 19 and the translucent flag already set on the window, so the flag must be set
        // before this constructor runs.
        mStatusBarAvailable = Build.VERSION.SDK_INT >= 19
                && (win.getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
        mStatusBarTintView = new View(activity);
        if (mStatusBarAvailable) {
            int height = 0;
            int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            // With no status_bar_height resource the height stays 0, so the view shows nothing.
            if (resId > 0) {
                height = activity.getResources().getDimensionPixelSize(resId);
            }
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            params.gravity = Gravity.TOP;
            mStatusBarTintView.setLayoutParams(params);
            mStatusBarTintView.setVisibility(View.GONE);
            ((ViewGroup) win.getDecorView()).addView(mStatusBarTintView);
        }
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        if (mStatusBarAvailable) {
            // Does nothing when unavailable, since the view was never added.
            mStatusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    public void setStatusBarTintResource(int res) {
        mStatusBarTintView.setBackgroundResource(res);
    }
}
