/*
 * Base callback type that every service call here takes as its last argument; subclasses must
 * implement the two result methods, while the other three hooks are optional.
 */
package com.velmenex.velmenexQ.api.service;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * Listener of a WTService request: onCacheLoad (cached calls only), onCommen, then onError or
 * onResponse, then onCommenEnd. The steps a caller does not need do nothing.
 */
public abstract class OnNetListener {

    public void onCacheLoad(String url, Map<String, Object> params, JSONObject response) {
    }

    public void onCommen(String url, Map<String, Object> params) {
    }

    public abstract void onError(String url, Map<String, Object> params, Exception e);

    /**
     * code is delivered as a String alongside the parsed fastjson JSONObject.
     */
    public abstract void onResponse(String url, Map<String, Object> params, String code, JSONObject response);

    public void onCommenEnd(String url, Map<String, Object> params) {
    }
}
