package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Stand-in for the old WeChat SDK's WXAPIFactory (not served here). There is no WeChat app on this
 * machine, so the API it makes finds none: registering and sending fail.
 */
public final class WXAPIFactory {

    private WXAPIFactory() {
    }

    /**
     * Context and appId are ignored here, while the SDK's API keeps both.
     */
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return false;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return false;
            }

            @Override
            public boolean isWXAppInstalled() {
                return false;
            }
        };
    }
}
