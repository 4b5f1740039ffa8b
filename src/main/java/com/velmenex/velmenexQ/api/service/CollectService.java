/*
 * Five stateless calls for collecting and listing collections. collect, delCollect,
 * getCollectCourseContent and getCollect1_1 read their paths from RestClient constants, while
 * getCollectAnswer builds its literal path here. Each forwards params unchanged to the
 * three-argument WTService.postRequest.
 */
package com.velmenex.velmenexQ.api.service;

import com.velmenex.velmenexQ.api.RestClient;
import com.velmenex.velmenexQ.app.Constants;

import java.util.Map;

/**
 * 收藏接口: collecting and the collection lists.
 * Each call posts to Constants.SERVER_ADDRESS_URL + its path and returns that url, which is
 * also the request's tag.
 */
public class CollectService {

    public static String collect(Map<String, Object> params, OnNetListener listener) {
        String url = Constants.SERVER_ADDRESS_URL + RestClient.URL_COLLECT_COLLECT;
        WTService.postRequest(url, params, listener);
        return url;
    }

    /**
     * This call is independent of collect; pairing a collect with its removal is left to the
     * caller's params.
     */
    public static String delCollect(Map<String, Object> params, OnNetListener listener) {
        String url = Constants.SERVER_ADDRESS_URL + RestClient.URL_COLLECT_DELCOLLECT;
        WTService.postRequest(url, params, listener);
        return url;
    }

    public static String getCollectAnswer(Map<String, Object> params, OnNetListener listener) {
        String url = Constants.SERVER_ADDRESS_URL + "collect/getCollectAnswer";
        WTService.postRequest(url, params, listener);
        return url;
    }

    public static String getCollectCourseContent(Map<String, Object> params, OnNetListener listener) {
        String url = Constants.SERVER_ADDRESS_URL + RestClient.URL_COLLECT_GETCOLLECTCOURSECONTENT;
        WTService.postRequest(url, params, listener);
        return url;
    }

    /**
     * The path comes from RestClient.URL_COLLECT_GETCOLLECT, which no other method in these
     * services uses.
     */
    public static String getCollect1_1(Map<String, Object> params, OnNetListener listener) {
        String url = Constants.SERVER_ADDRESS_URL + RestClient.URL_COLLECT_GETCOLLECT;
        WTService.postRequest(url, params, listener);
        return url;
    }
}
