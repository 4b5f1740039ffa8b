/*
 * Five stateless calls with literal "search/" paths, each forwarding params unchanged to the
 * three-argument WTService.postRequest. Search terms and targets travel only in those maps, and
 * the class keeps no query or result between calls, so paging a search means resending its keys.
 */
package com.velmenex.velmenexQ.api.service;

import com.velmenex.velmenexQ.app.Constants;

import java.util.Map;

/**
 * 搜索接口: search, user and topic details, following.
 * Each call posts to Constants.SERVER_ADDRESS_URL + its path and returns that url, which is
 * also the request's tag.
 */
public class SearchService {

    /**
     * Params are forwarded as given; an empty or null map is not rejected here.
     */
    public static String searchSubstance(Map<String, Object> params, OnNetListener listener) {
        String url = Constants.SERVER_ADDRESS_URL + "search/searchSubstance";
        WTService.postRequest(url, params, listener);
        return url;
    }

    public static String searchUser(Map<String, Object> params, OnNetListener listener) {
        String url = Constants.SERVER_ADDRESS_URL + "search/searchUser";
        WTService.postRequest(url, params, listener);
        return url;
    }

    public static String getInfo(Map<String, Object> params, OnNetListener listener) {
        String url = Constants.SERVER_ADDRESS_URL + "search/getInfo";
        WTService.postRequest(url, params, listener);
        return url;
    }

    public static String getArtDetails(Map<String, Object> params, OnNetListener listener) {
        String url = Constants.SERVER_ADDRESS_URL + "search/getArtDetails";
        WTService.postRequest(url, params, listener);
        return url;
    }

    /**
     * Sends a POST for following with whatever params hold; no local record of who is followed is
     * kept.
     */
    public static String attentOther(Map<String, Object> params, OnNetListener listener) {
        String url = Constants.SERVER_ADDRESS_URL + "search/attentOther";
        WTService.postRequest(url, params, listener);
        return url;
    }
}
