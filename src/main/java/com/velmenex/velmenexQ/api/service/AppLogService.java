/*
 * One stateless call that passes the caller's params map unchanged to WTService.postRequest; the
 * returned url can be compared with the url that OnNetListener callbacks receive.
 */
package com.velmenex.velmenexQ.api.service;

import com.velmenex.velmenexQ.app.Constants;

import java.util.Map;

/**
 * 日志接口: uploads the stored crash logs.
 * Each call posts to Constants.SERVER_ADDRESS_URL + its path and returns that url, which is
 * also the request's tag.
 */
public class AppLogService {

    public static String saveAppLog(Map<String, Object> params, OnNetListener listener) {
        String url = Constants.SERVER_ADDRESS_URL + "appLog/saveAppLog";
        WTService.postRequest(url, params, listener);
        return url;
    }
}
