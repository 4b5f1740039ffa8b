package com.umeng.message;

import android.content.Context;

/**
 * Stand-in for Umeng push's PushAgent (push service, not rebuilt): no push server is reachable, so
 * registering and every alias call report a failure through their callback; settings are not kept, since
 * no message ever arrives to apply them to.
 */
public class PushAgent {

    private static final String UNAVAILABLE = "Umeng push service not available";
    private static PushAgent instance;

    private PushAgent() {
    }

    /**
     * The context is ignored here, while Umeng's PushAgent keeps it for registering.
     */
    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void register(IUmengRegisterCallback callback) {
        // The failure is reported synchronously, before register returns, while Umeng reports the
        // result later, after contacting its server.
        callback.onFailure("-1", UNAVAILABLE);
    }

    public void addAlias(String alias, String type, UTrack.ICallBack callback) {
        callback.onMessage(false, UNAVAILABLE);
    }

    public void deleteAlias(String alias, String type, UTrack.ICallBack callback) {
        callback.onMessage(false, UNAVAILABLE);
    }

    public void removeAlias(String alias, String type, UTrack.ICallBack callback) {
        callback.onMessage(false, UNAVAILABLE);
    }

    public void setNotificationPlaySound(int mode) {
    }

    public void setNotificationPlayVibrate(int mode) {
    }

    public void setPushCheck(boolean check) {
    }

    public void setMessageHandler(UmengMessageHandler handler) {
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
    }
}
