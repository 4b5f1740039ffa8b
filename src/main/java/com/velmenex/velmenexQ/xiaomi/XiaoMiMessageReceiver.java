/*
 * Implements every Xiaomi push callback purely as debug logging under TAG: pass-through messages,
 * notification clicks and arrivals, command results and registration results are printed with
 * toString() and nothing else is done with them. Unlike push.xiaomi.MessageReceiver, it calls no
 * push manager.
 */
package com.velmenex.velmenexQ.xiaomi;

import android.content.Context;
import android.util.Log;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

public class XiaoMiMessageReceiver extends PushMessageReceiver {

    /**
     * Log tag; each callback prefixes its entry with the callback name so entries can be told
     * apart.
     */
    public static final String TAG = "XiaoMiMessageReceiver";

    /*透传消息*/
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
        Log.d(TAG, "onReceivePassThroughMessage:" + miPushMessage.toString());
    }

    /*点击通知消息*/
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
        Log.d(TAG, "onNotificationMessageClicked:" + miPushMessage.toString());
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {
        Log.d(TAG, "onNotificationMessageArrived:" + miPushMessage.toString());
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        Log.d(TAG, "onCommandResult:" + miPushCommandMessage.toString());
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        Log.d(TAG, "onReceiveRegisterResult:" + miPushCommandMessage.toString());
    }
}
