package com.xiaomi.mipush.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Xiaomi's MiPushClient (push service, not rebuilt): no push server is reachable, so
 * registering and alias calls go nowhere and no alias is ever set.
 */
public final class MiPushClient {

    private MiPushClient() {
    }

    public static void registerPush(Context context, String appId, String appKey) {
    }

    public static void setAlias(Context context, String alias, String category) {
    }

    public static void unsetAlias(Context context, String alias, String category) {
    }

    public static List<String> getAllAlias(Context context) {
        return new ArrayList<>();
    }
}
