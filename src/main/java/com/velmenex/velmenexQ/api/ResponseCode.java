/*
 * Integer codes carried in the JSON resultCode field, compared by the response parsers and
 * KApiCallbackSubscriber.
 */
package com.velmenex.velmenexQ.api;

/**
 * KApiCallbackSubscriber branches only on HTTP_SUCCESS and OTHER_PHONE_LOGIN. Every other value,
 * these constants included, reaches KCallback.onFail unchanged.
 */
public class ResponseCode {

    /**
     * HTTP响应码：1000成功。
     */
    public static final int HTTP_SUCCESS = 1000;

    /**
     * 通用错误码：余额不足。
     */
    public static final int INSUFFICIENT_BALANCE = 1009;
    /**
     * HTTP响应码：2000异地登录。
     */
    public static final int OTHER_PHONE_LOGIN = 2000;

    /**
     * 通用错误码：10001Access Token过期；
     */
    public static final int ACCESS_TOKEN_EXPIRED = 10001;

    /**
     * 通用错误码：10002Refresh Token过期，需要重新登录；
     */
    public static final int REFRESH_TOKEN_EXPIRED = 10002;

    /**
     * 通用错误码：10004. time_stamp参数错误；
     */
    public static final int TIMESTAMP_ERROR = 10004;

    /**
     * 通用错误码：10005. 无access_token参数；
     */
    public static final int NO_ACCESS_TOKEN = 10005;

    /**
     * 通用错误码：10006. 签名错误；
     */
    public static final int SIGN_ERROR = 10006;
}
