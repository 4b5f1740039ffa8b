package com.taobao.accs;

import android.content.Context;

/** Stand-in for Taobao ACCS's ACCSManager (the channel under Umeng push, not rebuilt): the channel never starts, so its context stays null. */
public final class ACCSManager {
    public static Context mContext;

    private ACCSManager() {
    }
}
