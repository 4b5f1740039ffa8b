/*
 * Five stateless calls whose paths all come from RestClient constants; each forwards params
 * unchanged to the three-argument WTService.postRequest. The list call and the per-firm calls
 * share no state, so a firm chosen from getList reaches the other calls only through their params.
 */
package com.velmenex.velmenexQ.api.service;

import com.velmenex.velmenexQ.api.RestClient;
import com.velmenex.velmenexQ.app.Constants;

import java.util.Map;

/**
 * 律所接口: law firms and their courses and micro lessons.
 * Each call posts to Constants.SERVER_ADDRESS_URL + its path and returns that url, which is
 * also the request's tag.
 */
public class LawFirmService {

    public static String getList(Map<String, Object> params, OnNetListener listener) {
        String url = Constants.SERVER_ADDRESS_URL + RestClient.URL_LAWFIRM_LIST;
        WTService.postRequest(url, params, listener);
        return url;
    }

    /**
     * Despite the name get, this call sends a POST like every other call here.
     */
    public static String get(Map<String, Object> params, OnNetListener listener) {
        String url = Constants.SERVER_ADDRESS_URL + RestClient.URL_LAWFIRM_GET;
        WTService.postRequest(url, params, listener);
        return url;
    }

    public static String getSpeechList(Map<String, Object> params, OnNetListener listener) {
        String url = Constants.SERVER_ADDRESS_URL + RestClient.URL_LAWFIRM_GETSPEECHLIST;
        WTService.postRequest(url, params, listener);
        return url;
    }

    public static String getCurriculumList(Map<String, Object> params, OnNetListener listener) {
        String url = Constants.SERVER_ADDRESS_URL + RestClient.URL_LAWFIRM_GETCURRICULUMLIST;
        WTService.postRequest(url, params, listener);
        return url;
    }

    /**
     * Same pattern as getCurriculumList; only the RestClient constant differs.
     */
    public static String getSeriesCourseList(Map<String, Object> params, OnNetListener listener) {
        String url = Constants.SERVER_ADDRESS_URL + RestClient.URL_LAWFIRM_GETSERIESCOURSELIST;
        WTService.postRequest(url, params, listener);
        return url;
    }
}
