package com.tencent.mm.sdk.modelbase;

/** Stand-in for the old WeChat SDK's BaseReq (not served here): a request handed to IWXAPI.sendReq. */
public abstract class BaseReq {
}
