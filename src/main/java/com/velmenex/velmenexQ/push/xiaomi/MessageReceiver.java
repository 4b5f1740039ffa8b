/*
 * Receives Xiaomi push callbacks and routes two of them into WTLivePushManager: a pass-through
 * message's "custom" extra is shown as a notification, and a tapped notification's "custom" extra
 * goes to the click handler. Arrival, command and registration callbacks only write the message to
 * the debug log under TAG.
 */
package com.velmenex.velmenexQ.push.xiaomi;

import android.content.Context;
import android.util.Log;

import com.velmenex.velmenexQ.push.WTLivePushManager;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.Map;

/**
 * @Description : 接收小米推送消息
 */

public class MessageReceiver extends PushMessageReceiver {

    public static final String TAG = "MessageReceiver";

    /*透传消息*/
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
        Log.d(TAG, "onReceivePassThroughMessage:" + miPushMessage.toString());
        // The "custom" entry of this map carries the payload; a message without it passes null to
        // showNotification, which is called statically rather than through getInstance().
        Map<String, String> extras = miPushMessage.getExtra();
        WTLivePushManager.showNotification(context,extras.get("custom"));
    }

    /*点击通知消息*/
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {

        // Reads the same "custom" extra key as onReceivePassThroughMessage, then logs only after
        // the handler has been called.
        WTLivePushManager.getInstance().clickHandler(context, miPushMessage.getExtra().get("custom"));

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
