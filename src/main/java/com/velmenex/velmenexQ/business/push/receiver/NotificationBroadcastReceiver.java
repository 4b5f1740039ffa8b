/*
 * Broadcast receiver for tapped push notifications: it passes the intent's MSG text to the shared
 * WTLivePushManager's clickHandler.
 */
package com.velmenex.velmenexQ.business.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velmenex.velmenexQ.business.push.WTLivePushManager;

/**
 * Receives taps on push notifications and hands the message (the "MSG" extra) to the push
 * manager, which opens the screen it names.
 */
public class NotificationBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra reaches clickHandler as null.
        WTLivePushManager.getInstance().clickHandler(context, intent.getStringExtra("MSG"));
    }
}
