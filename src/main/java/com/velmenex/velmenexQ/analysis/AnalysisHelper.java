/*
 * Thin static front over the Umeng MobclickAgent analytics API. Custom events are sent with a
 * parameter map that getUserMap fills with the current user's id and nickname, and the object
 * variants add the object id and name on top of it. The sign-in, session and page methods pass
 * their arguments straight through.
 */
package com.velmenex.velmenexQ.analysis;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;
import com.velmenex.velmenexQ.api.util.UserDataUtil;

import java.util.HashMap;
import java.util.Map;

public class AnalysisHelper {

    public static void onEvent(Context context, String eventID) {
        MobclickAgent.onEvent(context, eventID, getUserMap());
    }

    public static void onEvent(Context context, String eventID, String objID,
                               String objName) {
        Map<String, String> map = getUserMap();
        map.put("ObjectId", objID);
        map.put("ObjectName", objName);
        MobclickAgent.onEvent(context, eventID, map);
    }

    /**
     * Sends the same payload as the object variant of onEvent, with duration passed to
     * onEventValue as the event's numeric value.
     */
    public static void onEventValue(Context context, String eventID, String objID,
                                    String objName, int duration) {
        Map<String, String> map = getUserMap();
        map.put("ObjectId", objID);
        map.put("ObjectName", objName);
        MobclickAgent.onEventValue(context, eventID, map, duration);
    }

    public static void onProfileSignIn(String loginid) {
        MobclickAgent.onProfileSignIn(loginid);
    }

    public static void onProfileSignIn(String provider, String id) {
        MobclickAgent.onProfileSignIn(provider, id);
    }

    public static void onProfileSignOff() {
        MobclickAgent.onProfileSignOff();
    }

    public static void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void onPause(Context context) {
        MobclickAgent.onPause(context);
    }

    public static void onPageStart(String viewName) {
        MobclickAgent.onPageStart(viewName);
    }

    public static void onPageEnd(String viewName) {
        MobclickAgent.onPageEnd(viewName);
    }

    /**
     * Builds a fresh map on every call, so callers can add keys without affecting other events. An
     * empty or null nickname is replaced by a fixed placeholder, so UserName is never empty, while
     * UserId is taken as returned with no such fallback.
     */
    private static Map<String, String> getUserMap() {
        UserDataUtil util = UserDataUtil.getInstance();
        String uid = util.getId();
        String nickName = util.getNickname();
        if (TextUtils.isEmpty(nickName)) {
            nickName = "未登录";
        }
        Map<String, String> map = new HashMap<>();
        map.put("UserId", uid);
        map.put("UserName", nickName);
        return map;
    }
}
