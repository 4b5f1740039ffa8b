/*
 * Three stateless calls with literal "latest/" paths, each forwarding params unchanged to the
 * three-argument WTService.postRequest. Nothing is cached or kept here, so paging or user keys
 * travel only in the caller's map.
 */
package com.velmenex.velmenexQ.api.service;

import com.velmenex.velmenexQ.app.Constants;

import java.util.Map;

/**
 * 动态接口: latest questions, trends and followed items.
 * Each call posts to Constants.SERVER_ADDRESS_URL + its path and returns that url, which is
 * also the request's tag.
 */
public class LatestService {

    public static String trend(Map<String, Object> params, OnNetListener listener) {
        String url = Constants.SERVER_ADDRESS_URL + "latest/trend";
        WTService.postRequest(url, params, listener);
        return url;
    }

    public static String latestList(Map<String, Object> params, OnNetListener listener) {
        String url = Constants.SERVER_ADDRESS_URL + "latest/latestList";
        WTService.postRequest(url, params, listener);
        return url;
    }

    /**
     * Which user's followed items come back depends only on params; this call adds no identity of
     * its own.
     */
    public static String myAttentionList(Map<String, Object> params, OnNetListener listener) {
        String url = Constants.SERVER_ADDRESS_URL + "latest/myAttentionList";
        WTService.postRequest(url, params, listener);
        return url;
    }
}
