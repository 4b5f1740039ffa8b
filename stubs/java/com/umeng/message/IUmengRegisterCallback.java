package com.umeng.message;

/** Stand-in for Umeng push's IUmengRegisterCallback (not served here): the result of registering the device. */
public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String s, String s1);
}
