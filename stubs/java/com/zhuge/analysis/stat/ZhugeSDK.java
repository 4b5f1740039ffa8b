package com.zhuge.analysis.stat;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.Map;

/** Stand-in for ZhugeIO's ZhugeSDK (analytics service, not rebuilt): events are only logged, not recorded or sent. */
public final class ZhugeSDK {

    private static final String TAG = "ZhugeSDK";
    private static final ZhugeSDK INSTANCE = new ZhugeSDK();

    private ZhugeSDK() {
    }

    public static ZhugeSDK getInstance() {
        return INSTANCE;
    }

    /**
     * Zhuge times an event between startTrack and endTrack, but this stub measures no time.
     */
    public void startTrack(String eventName) {
        Log.d(TAG, "startTrack " + eventName);
    }

    public void endTrack(String eventName, JSONObject properties) {
        Log.d(TAG, "endTrack " + eventName + " " + properties);
    }

    public void track(Context context, String eventName, Map<String, Object> properties) {
        Log.d(TAG, "track " + eventName + " " + properties);
    }
}
