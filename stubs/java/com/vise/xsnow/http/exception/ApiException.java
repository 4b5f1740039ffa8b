package com.vise.xsnow.http.exception;

import com.alibaba.fastjson.JSONException;

import java.io.IOException;
import java.net.SocketTimeoutException;

/** Stand-in for XSnow's ApiException (not served here): a request failure with a code and a message key. */
public class ApiException extends Exception {
    public static final String MSG_NETWORK_ERROR = "NETWORK_ERROR";
    public static final String MSG_TIMEOUT_ERROR = "TIMEOUT_ERROR";
    public static final String MSG_PARSE_ERROR = "PARSE_ERROR";
    public static final String MSG_UNKNOWN = "UNKNOWN";
    public static final int UNKNOWN = -1000;
    public static final int PARSE_ERROR = -1001;
    public static final int NETWORK_ERROR = -1002;
    public static final int TIMEOUT_ERROR = -1003;

    private final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public ApiException(Throwable cause, int code, String message) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /** Maps any failure onto one of the four message keys (HTTP errors keep their status code). */
    public static ApiException handleException(Throwable e) {
        if (e instanceof ApiException) return (ApiException) e;
        if (e instanceof SocketTimeoutException) return new ApiException(e, TIMEOUT_ERROR, MSG_TIMEOUT_ERROR);
        if (e instanceof IOException) return new ApiException(e, NETWORK_ERROR, MSG_NETWORK_ERROR);
        if (e instanceof JSONException || e instanceof ClassCastException) return new ApiException(e, PARSE_ERROR, MSG_PARSE_ERROR);
        return new ApiException(e, UNKNOWN, MSG_UNKNOWN);
    }
}
