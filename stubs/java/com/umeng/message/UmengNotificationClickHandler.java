package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

/** Stand-in for Umeng push's UmengNotificationClickHandler (not served here): handles a tapped notification's custom action; does nothing by default. */
public class UmengNotificationClickHandler {
    public void dealWithCustomAction(Context context, UMessage msg) {
    }
}
