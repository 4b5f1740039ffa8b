package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for Xiaomi's PushMessageReceiver (not served here): the base of the app's receiver for MiPush
 * events. The MiPush service is not rebuilt, so no broadcast of its own arrives; each callback does
 * nothing by default.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {

    /**
     * Ignores the intent, so none of the callbacks below is ever called; Xiaomi's receiver hands
     * each MiPush broadcast on to them.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
