/*
 * Wraps the single top-question endpoint: the caller's map and listener go straight to
 * WTService.postRequest, and the built url comes back at once, before any reply.
 */
package com.velmenex.velmenexQ.api.service;

import com.velmenex.velmenexQ.app.Constants;

import java.util.Map;

/**
 * 精品问答接口.
 * Each call posts to Constants.SERVER_ADDRESS_URL + its path and returns that url, which is
 * also the request's tag.
 */
public class TopQuestionService {

    public static String queryTopQuestion(Map<String, Object> params, OnNetListener listener) {
        String url = Constants.SERVER_ADDRESS_URL + "topQuestion/queryTopQuestion";
        WTService.postRequest(url, params, listener);
        return url;
    }
}
