/*
 * Forwards the "MSG" string extra of each received broadcast to the push manager's click handler.
 */
package com.velmenex.velmenexQ.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velmenex.velmenexQ.push.WTLivePushManager;

public class NotificationBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // An intent without that extra passes null to the handler.
        WTLivePushManager.getInstance().clickHandler(context, intent.getStringExtra("MSG"));
    }
}
