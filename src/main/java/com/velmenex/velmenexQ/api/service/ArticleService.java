/*
 * Three stateless calls, all with literal "article/" paths. Each forwards its params map to the
 * three-argument WTService.postRequest with no checks, so any required keys are the caller's
 * responsibility.
 */
package com.velmenex.velmenexQ.api.service;

import com.velmenex.velmenexQ.app.Constants;

import java.util.Map;

/**
 * 话题接口: topics, their classes and their micro lessons.
 * Each call posts to Constants.SERVER_ADDRESS_URL + its path and returns that url, which is
 * also the request's tag.
 */
public class ArticleService {

    public static String queryArticleAll(Map<String, Object> params, OnNetListener listener) {
        String url = Constants.SERVER_ADDRESS_URL + "article/queryArticleAll";
        WTService.postRequest(url, params, listener);
        return url;
    }

    public static String queryArticle(Map<String, Object> params, OnNetListener listener) {
        String url = Constants.SERVER_ADDRESS_URL + "article/queryArticle";
        WTService.postRequest(url, params, listener);
        return url;
    }

    /**
     * This is the same plain three-argument post as the two queries above; only the path tells
     * this request apart from them.
     */
    public static String getArticleSpeech(Map<String, Object> params, OnNetListener listener) {
        String url = Constants.SERVER_ADDRESS_URL + "article/getArticleSpeech";
        WTService.postRequest(url, params, listener);
        return url;
    }
}
