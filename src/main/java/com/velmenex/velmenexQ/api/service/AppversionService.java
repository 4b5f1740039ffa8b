/*
 * Single stateless call whose path is read from RestClient.URL_APPVERSION_CHECKUPDATE, so the
 * address is changed there, and whose params map is forwarded untouched to WTService.postRequest.
 */
package com.velmenex.velmenexQ.api.service;

import com.velmenex.velmenexQ.api.RestClient;
import com.velmenex.velmenexQ.app.Constants;

import java.util.Map;

/**
 * 版本接口: the newest app version.
 * Each call posts to Constants.SERVER_ADDRESS_URL + its path and returns that url, which is
 * also the request's tag.
 */
public class AppversionService {

    public static String checkUpdate(Map<String, Object> params, OnNetListener listener) {
        String url = Constants.SERVER_ADDRESS_URL + RestClient.URL_APPVERSION_CHECKUPDATE;
        WTService.postRequest(url, params, listener);
        return url;
    }
}
