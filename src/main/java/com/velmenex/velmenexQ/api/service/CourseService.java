/*
 * Eight stateless calls for course data, every path taken from a RestClient constant, so endpoint
 * changes are made there. Each call forwards its params map unchanged to the three-argument
 * WTService.postRequest and keeps nothing, so list, page and detail requests can be issued in any
 * order.
 */
package com.velmenex.velmenexQ.api.service;

import com.velmenex.velmenexQ.api.RestClient;
import com.velmenex.velmenexQ.app.Constants;

import java.util.Map;

/**
 * 课程接口: courses, their lessons and pages.
 * Each call posts to Constants.SERVER_ADDRESS_URL + its path and returns that url, which is
 * also the request's tag.
 */
public class CourseService {

    /**
     * Whatever keys the map holds are sent; nothing is added or checked here.
     */
    public static String queryCourseInfo(Map<String, Object> params, OnNetListener listener) {
        String url = Constants.SERVER_ADDRESS_URL + RestClient.URL_COURSE_QUERYCOURSEINFO;
        WTService.postRequest(url, params, listener);
        return url;
    }

    public static String queryCourseList(Map<String, Object> params, OnNetListener listener) {
        String url = Constants.SERVER_ADDRESS_URL + RestClient.URL_COURSE_QUERYCOURSELIST;
        WTService.postRequest(url, params, listener);
        return url;
    }

    public static String querySeriesCourseList(Map<String, Object> params, OnNetListener listener) {
        String url = Constants.SERVER_ADDRESS_URL + RestClient.URL_COURSE_QUERYSERIESCOURSELIST;
        WTService.postRequest(url, params, listener);
        return url;
    }

    /**
     * Paging values, if any, must be in params, since this class keeps no page counter between
     * calls.
     */
    public static String courseContentPage(Map<String, Object> params, OnNetListener listener) {
        String url = Constants.SERVER_ADDRESS_URL + RestClient.URL_COURSE_COURSECONTENTPAGE;
        WTService.postRequest(url, params, listener);
        return url;
    }

    public static String getCourseContentInfo(Map<String, Object> params, OnNetListener listener) {
        String url = Constants.SERVER_ADDRESS_URL + RestClient.URL_COURSE_GETCOURSECONTENTINFO;
        WTService.postRequest(url, params, listener);
        return url;
    }

    /**
     * The path comes from RestClient.URL_COURSE_GETFREEREAD; like the others, this call passes
     * listener straight through without wrapping it.
     */
    public static String getFreeRead(Map<String, Object> params, OnNetListener listener) {
        String url = Constants.SERVER_ADDRESS_URL + RestClient.URL_COURSE_GETFREEREAD;
        WTService.postRequest(url, params, listener);
        return url;
    }

    public static String getCourseUrl(Map<String, Object> params, OnNetListener listener) {
        String url = Constants.SERVER_ADDRESS_URL + RestClient.URL_COURSE_GETCOURSEURL;
        WTService.postRequest(url, params, listener);
        return url;
    }

    /**
     * As with every call here, the returned url is the only handle the caller gets for this
     * request.
     */
    public static String queryCourseData(Map<String, Object> params, OnNetListener listener) {
        String url = Constants.SERVER_ADDRESS_URL + RestClient.URL_COURSE_QUERYCOURSEDATA;
        WTService.postRequest(url, params, listener);
        return url;
    }
}
