package com.vise.xsnow.permission;

/** Stand-in for XSnow's OnPermissionCallback (not served here): per-permission outcome. */
public interface OnPermissionCallback {
    void onRequestAllow(String permissions);

    void onRequestRefuse(String permissions);

    void onRequestNoAsk(String permissions);
}
