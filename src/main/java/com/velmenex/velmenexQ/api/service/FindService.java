/*
 * One stateless call with a literal "find/getAudio" path. Its params map goes unchanged to the
 * three-argument WTService.postRequest, so the type to list must be in that map.
 */
package com.velmenex.velmenexQ.api.service;

import com.velmenex.velmenexQ.app.Constants;

import java.util.Map;

/**
 * 发现接口: the micro lessons of one type.
 * Each call posts to Constants.SERVER_ADDRESS_URL + its path and returns that url, which is
 * also the request's tag.
 */
public class FindService {

    public static String getAudio(Map<String, Object> params, OnNetListener listener) {
        String url = Constants.SERVER_ADDRESS_URL + "find/getAudio";
        WTService.postRequest(url, params, listener);
        return url;
    }
}
