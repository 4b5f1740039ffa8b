/*
 * Builds and fires an Activity launch through a fluent builder, with a shared throttle so rapid
 * repeat launches are dropped. openActivity creates an IntentBuilder whose Intent already targets
 * the destination class. Typed extras go into that Intent at once, while the bundle, URI, flags,
 * animation and finish options are only stored and then applied inside start(). start() picks one
 * of three outcomes: setResult on the caller, a plain startActivity, or startActivityForResult.
 */
package com.velmenex.velmenexQ.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.io.Serializable;

public class IntentUtil {
    /**
     * Minimum gap in milliseconds between two throttled launches.
     */
    public static final int ACTIVTY_TIME_INTERVAL = 500;
    /**
     * Static and shared by every builder in the process, so a launch from any screen throttles
     * launches from all others.
     */
    public static long lasttime = 0;

    /**
     * 打开一个Activity
     *
     * @param fromactivity
     * @param toactivity
     */
    public static IntentBuilder openActivity(Context fromactivity, Class<?> toactivity) {

        // Only prepares the launch; nothing happens until start() is called on the returned
        // builder.
        return new IntentBuilder(fromactivity, toactivity);
    }

    public static class IntentBuilder {
        /**
         * 请求码
         */
        private int mRequestCode = -999;
        /**
         * setResult 结果码
         */
        private int mResultCode = -999;
        /**
         * 当前Activity类对象
         */
        private Context mFromCotext;
        /**
         * 要开启的Activity类对象
         */
        private Class<?> mToActivity;
        /**
         * 要启动的Activity对应的Intent
         */
        private Intent mIntent;
        /**
         * 跳转后是否关闭Activity
         */
        private boolean isFinish = false;
        /**
         * 获得数据传递Bundle
         */
        private Bundle mDataBundle;
        /**
         * 获得Uri
         */
        private Uri mUri;

        /**
         * 切换动画
         */
        private int mEnterAnimRes;
        /**
         * Animations are applied only when at least one of the two resources is non-zero, so 0
         * means no override.
         */
        private int mExitAnimRes;

        /**
         * 设置FLAGS
         */
        private int mFlags;

        public IntentBuilder(Context from, Class<?> to) {
            this.mFromCotext = from;
            this.mToActivity = to;
            // The Intent exists from construction, which is why the put*Extra methods can write
            // into it directly.
            mIntent = new Intent(mFromCotext, mToActivity);
        }

        /**
         * 设置请求码
         *
         * @param code RequestCode
         * @return IntentBuilder对象
         */
        public IntentBuilder requestCode(int code) {
            this.mRequestCode = code;
            return this;
        }

        /**
         * 设置切换动画
         *
         * @param enterAnim
         * @param exitAnim
         * @return
         */
        public IntentBuilder anim(int enterAnim, int exitAnim) {
            this.mEnterAnimRes = enterAnim;
            this.mExitAnimRes = exitAnim;
            return this;
        }

        /**
         * 设置FLAGS
         *
         * @param flags
         * @return
         */
        public IntentBuilder setFlags(int flags) {
            this.mFlags = flags;
            return this;
        }

        /**
         * 设置跳转是否关闭当前Context对应的Activity
         *
         * @return IntentBuilder对象
         */
        public IntentBuilder filish() {
            // Makes start() finish the calling Activity after the launch; the stored Context must
            // then be an Activity, or the cast in start() fails.
            isFinish = true;
            return this;
        }

        public IntentBuilder putUri(Uri uri) {
            this.mUri = uri;
            return this;
        }

        /**
         * 设置传递数据
         *
         * @param bundle 要传递的数据
         * @return IntentBuilder对象
         */
        public IntentBuilder putExtras(Bundle bundle) {
            this.mDataBundle = bundle;
            return this;
        }
        public IntentBuilder putStringExtra(String key,String value)
        {
            // Written immediately, but a bundle passed to putExtras is merged later in start(), so
            // a bundle key with the same name replaces this value.
            mIntent.putExtra(key,value);
            return this;
        }
        public IntentBuilder putIntExtra(String key,int value)
        {
            mIntent.putExtra(key,value);
            return this;
        }
        public IntentBuilder putBooleanExtra(String key,boolean value)
        {
            mIntent.putExtra(key,value);
            return this;
        }
        public IntentBuilder putSerializableExtra(String key,Serializable value)
        {
            mIntent.putExtra(key,value);
            return this;
        }

        /**
         * 使用setResult方式
         *
         * @param result
         * @return
         */
        public IntentBuilder setResultCode(int result) {
            // Once set, start() returns this Intent to the caller with setResult and starts
            // nothing, even if a request code was also given.
            mResultCode = result;
            return this;
        }

        /**
         * 开启Activity
         */
        public void start() {
            // Launches with throttling on.
            start(true);
        }

        /**
         * 开启Activity
         */
        public void start(boolean needTime) {
            // With lasttime at 1000 ms, a call at 1400 ms gives 400, which is not above 500, so
            // the whole launch is skipped silently. Passing false bypasses the check but still
            // stamps lasttime, which delays later throttled calls.
            if (!needTime || System.currentTimeMillis() - lasttime > ACTIVTY_TIME_INTERVAL) {
                lasttime = System.currentTimeMillis();
                if (mDataBundle != null) {
                    mIntent.putExtras(mDataBundle);
                }
                if (mUri != null) {
                    mIntent.setData(mUri);
                }
                // setFlags replaces any flags already on the Intent, and a value of 0 is treated
                // as none set.
                if (mFlags != 0) {
                    mIntent.setFlags(mFlags);
                }
                //如果为setResult方式
                if (mResultCode != -999) {
                    ((Activity) mFromCotext).setResult(mResultCode, mIntent);
                } else if (-999 == mRequestCode) {
                    // The only branch with no Activity cast, so a plain Context works here as long
                    // as no other Activity-only option is set.
                    mFromCotext.startActivity(mIntent);
                } else {
                    ((Activity) mFromCotext).startActivityForResult(mIntent, mRequestCode);
                }
                // Applied after the launch call, the point where Android reads the pending
                // transition.
                if (mEnterAnimRes != 0 || mExitAnimRes != 0) {
                    ((Activity) mFromCotext).overridePendingTransition(mEnterAnimRes, mExitAnimRes);
                }
                // Runs after the result or launch has been issued, so the caller finishes with the
                // new screen already requested.
                if (isFinish) {
                    ((Activity) mFromCotext).finish();
                }
                // Debug log of source and destination class names for every launch that was not
                // throttled.
                Log.d("openActivity", "===== From =======" + mFromCotext.getClass().getSimpleName());
                Log.d("openActivity", "===== To =========" + mToActivity.getSimpleName());
            }

        }
    }

}
