/*
 * Getui calls this service with its events, and only two are handled here. The client id is
 * logged. A pass-through payload is turned into text and handed to WTLivePushManager to be shown.
 */
package com.velmenex.velmenexQ.push.getui;

import android.content.Context;
import android.util.Log;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTTransmitMessage;
import com.velmenex.velmenexQ.push.WTLivePushManager;

/**
 * Receives Getui's events for the older push manager: a pass-through message carries the same JSON
 * payload as the other push channels and is shown as a notification.
 */
public class GeTuiIntentService extends GTIntentService {
    private static final String TAG = "GeTuiIntentService";

    @Override
    public void onReceiveClientId(Context context, String clientId) {
        // The id is only logged; this class does not store it or send it anywhere.
        Log.d(TAG, "onReceiveClientId: " + clientId);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage message) {
        byte[] payload = message.getPayload();
        // A message without a payload shows nothing.
        if (payload != null) {
            WTLivePushManager.showNotification(context, new String(payload));
        }
    }
}
