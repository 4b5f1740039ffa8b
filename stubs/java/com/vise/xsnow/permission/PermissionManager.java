package com.vise.xsnow.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * Stand-in for XSnow's PermissionManager (not served here): reports, per permission, whether it is
 * granted now (allow) or not (refuse). It does not open the system request dialog.
 */
public class PermissionManager {
    private static final PermissionManager INSTANCE = new PermissionManager();
    private Activity activity;

    public static PermissionManager instance() {
        return INSTANCE;
    }

    public PermissionManager with(Activity activity) {
        this.activity = activity;
        return this;
    }

    /**
     * Never calls onRequestNoAsk: with no dialog, each permission gets one allow or refuse call,
     * going by its current grant.
     */
    public void request(OnPermissionCallback callback, String... permissions) {
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) == PackageManager.PERMISSION_GRANTED) {
                callback.onRequestAllow(p);
            } else {
                callback.onRequestRefuse(p);
            }
        }
    }
}
