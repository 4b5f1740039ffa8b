/*
 * Five stateless calls with paths from RestClient constants, covering listing, adding and deleting
 * messages and giving or taking back applause. Each forwards params unchanged to the
 * three-argument WTService.postRequest, so repeated or undone actions are not guarded here.
 */
package com.velmenex.velmenexQ.api.service;

import com.velmenex.velmenexQ.api.RestClient;
import com.velmenex.velmenexQ.app.Constants;

import java.util.Map;

/**
 * 留言接口: lesson messages and their applause.
 * Each call posts to Constants.SERVER_ADDRESS_URL + its path and returns that url, which is
 * also the request's tag.
 */
public class MessageApi {

    public static String getMyMessageList(Map<String, Object> params, OnNetListener listener) {
        String url = Constants.SERVER_ADDRESS_URL + RestClient.URL_MESSAGE_GETMYMESSAGELIST;
        WTService.postRequest(url, params, listener);
        return url;
    }

    public static String addMessage(Map<String, Object> params, OnNetListener listener) {
        String url = Constants.SERVER_ADDRESS_URL + RestClient.URL_MESSAGE_ADDMESSAGE;
        WTService.postRequest(url, params, listener);
        return url;
    }

    public static String delMessage(Map<String, Object> params, OnNetListener listener) {
        String url = Constants.SERVER_ADDRESS_URL + RestClient.URL_MESSAGE_DELMESSAGE;
        WTService.postRequest(url, params, listener);
        return url;
    }

    /**
     * addApplaud and cancelMessage are independent requests; the code keeps no flag recording
     * whether applause was already given.
     */
    public static String addApplaud(Map<String, Object> params, OnNetListener listener) {
        String url = Constants.SERVER_ADDRESS_URL + RestClient.URL_MESSAGE_ADDAPPLAUD;
        WTService.postRequest(url, params, listener);
        return url;
    }

    /**
     * The path comes from RestClient.URL_MESSAGE_CANCELMESSAGE, and the request is sent as a plain
     * post like the rest.
     */
    public static String cancelMessage(Map<String, Object> params, OnNetListener listener) {
        String url = Constants.SERVER_ADDRESS_URL + RestClient.URL_MESSAGE_CANCELMESSAGE;
        WTService.postRequest(url, params, listener);
        return url;
    }
}
