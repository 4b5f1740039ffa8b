/*
 * Sends analytics through the Umeng MobclickAgent SDK. Each custom event carries the current
 * user's id and nickname, read from the UserDataUtil singleton. The event methods build a new
 * attribute map through getUserMap, may add an object id and name, and then forward the event. The
 * sign-in, sign-off, session and page methods pass their arguments straight through with no extra
 * attributes.
 */
package com.velmenex.velmenexQ.app.util;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;
import com.velmenex.velmenexQ.api.util.UserDataUtil;

import java.util.HashMap;
import java.util.Map;

public class AnalysisUtil {
    public static void onEvent(Context context, String strEventID) {
        Map<String, String> map = getUserMap();

        MobclickAgent.onEvent(context, strEventID, map);

    }

    /**
     * Adds ObjectId and ObjectName to the user fields, so the event carries four string
     * attributes.
     */
    public static void onEvent(Context context, String strEventID, String objectId, String objectName) {
        Map<String, String> map = getUserMap();

        map.put("ObjectId", objectId);
        map.put("ObjectName", objectName);
        MobclickAgent.onEvent(context, strEventID, map);

    }

    /**
     * The duration is sent as the event's numeric value, together with the same four string
     * attributes as the object overload.
     */
    public static void onEventValue(Context context, String strEventID, String objectId, String objectName, int duration) {
        Map<String, String> map = getUserMap();
        map.put("ObjectId", objectId);
        map.put("ObjectName", objectName);
        MobclickAgent.onEventValue(context, strEventID, map, duration);

    }

    public static void onProfileSignIn(String loginid) {
        MobclickAgent.onProfileSignIn(loginid);
    }

    public static void onProfileSignIn(String logintype, String loginid) {
        MobclickAgent.onProfileSignIn(logintype, loginid);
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

    public static void onPageStart(String string) {
        MobclickAgent.onPageStart(string);
    }

    public static void onPageEnd(String string) {
        MobclickAgent.onPageEnd(string);
    }

    /**
     * Returns a new map on every call, so keys added for one event never carry into the next. A
     * blank or null nickname is replaced with the fixed label "未登录". The user id is stored exactly
     * as returned, even when it is empty or null.
     */
    private static Map<String, String> getUserMap() {
        UserDataUtil userDataUtil = UserDataUtil.getInstance();
        String userId = userDataUtil.getId();
        String userName = userDataUtil.getNickname();
        if (TextUtils.isEmpty(userName)) {
            userName = "未登录";
        }
        Map<String, String> map = new HashMap<>();
        map.put("UserId", userId);
        map.put("UserName", userName);
        return map;
    }


}
