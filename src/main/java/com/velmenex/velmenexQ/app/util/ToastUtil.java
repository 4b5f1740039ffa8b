/*
 * Shows messages through one shared Toast that is reused and cancelled by a main-thread Handler
 * 1500 ms after each show, so a new message replaces the current text instead of queuing another
 * toast. Calls made off the main thread are handed to the Activity's UI thread. The overloads
 * without a Context use the top activity from ActivitysManager and do nothing when there is none.
 */
package com.velmenex.velmenexQ.app.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.velmenex.velmenexQ.app.ActivitysManager;

public class ToastUtil {
    /**
     * Delay in milliseconds between showing the toast and cancelling it.
     */
    public static final int MDURATION = 1500;
    /**
     * Created on the first show with that call's Context, then reused with only its text replaced.
     */
    public static Toast mToast = null;
    private static final int cancelWhat = 99;// 取消 Toast 的消息标识
    /**
     * Bound to the main looper, so the cancel always runs on the UI thread.
     */
    private static Handler mhadler = new android.os.Handler(Looper.getMainLooper()) {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == cancelWhat) {
                if (mToast != null) {
                    mToast.cancel();
                }
            }
        }
    };

    public static void showToast(int resId) {
        Activity activity = ActivitysManager.getInstance().getTopActivity();
        if (activity != null) {
            showToast(activity, activity.getString(resId));
        }
    }

    public static void showToast(String msg) {
        Activity activity = ActivitysManager.getInstance().getTopActivity();
        if (activity != null) {
            showToast(activity, msg);
        }
    }

    public static void showToast(Context context, String message) {
        if (context == null) return;
        // Toasts must be shown on the main thread, so other threads are redirected there.
        if (Looper.myLooper() != Looper.getMainLooper()) {// 异步线程
            showToastInThread(context, message);
        } else {
            // A null or empty message is ignored.
            if (!TextUtils.isEmpty(message)) {
                if (mToast != null) {
                    mToast.setText(message);
                } else {
                    mToast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
                }

                // 显示后延时取消
                mhadler.removeMessages(cancelWhat);
                mToast.show();
                mhadler.sendEmptyMessageDelayed(cancelWhat, MDURATION);
            }
        }
    }

    public static void showToast(Context context, int msgId) {
        String meString = context.getResources().getString(msgId);
        showToast(context, meString);
    }

    public static void showToastInThread(final Context context, final int msgId) {
        showToastInThread(context, context.getString(msgId));
    }

    public static void showToastInThread(final Context context, final String msgId) {
        ((Activity) context).runOnUiThread(new Runnable() {
            public void run() {
                showToast(context, msgId);
            }
        });
    }
}
