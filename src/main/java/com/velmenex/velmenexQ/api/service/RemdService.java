/*
 * Six stateless calls with literal "remd/" paths, each forwarding params unchanged to the
 * three-argument WTService.postRequest. Topic lookup, question saving and the update variant share
 * no state, so topics picked from queryArticles reach savaQuestion only through its params.
 */
package com.velmenex.velmenexQ.api.service;

import com.velmenex.velmenexQ.app.Constants;

import java.util.Map;

/**
 * 推荐接口: recommended questions, asking a question and its topics.
 * Each call posts to Constants.SERVER_ADDRESS_URL + its path and returns that url, which is
 * also the request's tag.
 */
public class RemdService {

    /**
     * Paging or filters, if any, must be in params, since nothing is kept between calls.
     */
    public static String getRecommend(Map<String, Object> params, OnNetListener listener) {
        String url = Constants.SERVER_ADDRESS_URL + "remd/getRecommend";
        WTService.postRequest(url, params, listener);
        return url;
    }

    public static String queryArticles(Map<String, Object> params, OnNetListener listener) {
        String url = Constants.SERVER_ADDRESS_URL + "remd/queryArticles";
        WTService.postRequest(url, params, listener);
        return url;
    }

    /**
     * Nothing is checked before sending; an empty map is forwarded as is.
     */
    public static String saveArticle(Map<String, Object> params, OnNetListener listener) {
        String url = Constants.SERVER_ADDRESS_URL + "remd/saveArticle";
        WTService.postRequest(url, params, listener);
        return url;
    }

    public static String queryQuestionAnswer(Map<String, Object> params, OnNetListener listener) {
        String url = Constants.SERVER_ADDRESS_URL + "remd/queryQuestionAnswer";
        WTService.postRequest(url, params, listener);
        return url;
    }

    public static String savaQuestion(Map<String, Object> params, OnNetListener listener) {
        String url = Constants.SERVER_ADDRESS_URL + "remd/savaQuestion";
        WTService.postRequest(url, params, listener);
        return url;
    }

    /**
     * This endpoint is distinct from savaQuestion, and the two are not chained here, so the caller
     * chooses which one to send.
     */
    public static String savaUpdQuestion(Map<String, Object> params, OnNetListener listener) {
        String url = Constants.SERVER_ADDRESS_URL + "remd/savaUpdQuestion";
        WTService.postRequest(url, params, listener);
        return url;
    }
}
