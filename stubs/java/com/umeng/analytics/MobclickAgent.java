package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

/** Stand-in for Umeng analytics' MobclickAgent (analytics service, not rebuilt): events are not recorded or sent. */
public final class MobclickAgent {

    private MobclickAgent() {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> attributes, int value) {
    }

    public static void onProfileSignIn(String userId) {
    }

    public static void onProfileSignIn(String provider, String userId) {
    }

    public static void onProfileSignOff() {
    }

    /**
     * Umeng times sessions between onResume and onPause, but this stub keeps no session at all.
     */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String viewName) {
    }

    public static void onPageEnd(String viewName) {
    }
}
