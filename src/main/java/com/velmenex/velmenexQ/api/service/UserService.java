/*
 * Static wrappers for the user endpoints. Each method builds one url from the server address and a
 * path, posts the caller's map through WTService.postRequest with the listener, and returns the
 * url at once. The class holds no state and enforces no order, so nothing here requires login
 * before the profile or list calls; any such order is the caller's.
 */
package com.velmenex.velmenexQ.api.service;

import com.velmenex.velmenexQ.api.RestClient;
import com.velmenex.velmenexQ.app.Constants;

import java.util.Map;

/**
 * 用户接口: login, registration, profile, notices, follows and the black list.
 * Each call posts to Constants.SERVER_ADDRESS_URL + its path and returns that url, which is
 * also the request's tag.
 */
public class UserService {

    /**
     * login, threeLogin, register and beforeReg each post to their own endpoint and none calls
     * another, so a sequence such as beforeReg then register is driven by the caller.
     */
    public static String login(Map<String, Object> params, OnNetListener listener) {
        String url = Constants.SERVER_ADDRESS_URL + RestClient.URL_USER_LOGIN;
        WTService.postRequest(url, params, listener);
        return url;
    }

    public static String threeLogin(Map<String, Object> params, OnNetListener listener) {
        String url = Constants.SERVER_ADDRESS_URL + RestClient.URL_USER_THREELOGIN;
        WTService.postRequest(url, params, listener);
        return url;
    }

    public static String register(Map<String, Object> params, OnNetListener listener) {
        String url = Constants.SERVER_ADDRESS_URL + RestClient.URL_USER_REGISTER;
        WTService.postRequest(url, params, listener);
        return url;
    }

    public static String beforeReg(Map<String, Object> params, OnNetListener listener) {
        String url = Constants.SERVER_ADDRESS_URL + RestClient.URL_USER_BEFOREREG;
        WTService.postRequest(url, params, listener);
        return url;
    }

    public static String modifyPass(Map<String, Object> params, OnNetListener listener) {
        String url = Constants.SERVER_ADDRESS_URL + RestClient.URL_USER_MODIFYPASS;
        WTService.postRequest(url, params, listener);
        return url;
    }

    /**
     * The only call here that uses postRequest's six-argument form, with false, null and true in
     * the extra slots. That is the reverse pattern of SpeechService.queryHomeData; the other user
     * calls all use the three-argument form.
     */
    public static String updateMyInfo(Map<String, Object> params, OnNetListener listener) {
        String url = Constants.SERVER_ADDRESS_URL + RestClient.URL_USER_UPDATEMYINFO;
        WTService.postRequest(url, false, params, null, true, listener);
        return url;
    }

    /**
     * Posts the caller's map as given; whatever this endpoint returns is read from the reply by
     * the listener.
     */
    public static String refresh(Map<String, Object> params, OnNetListener listener) {
        String url = Constants.SERVER_ADDRESS_URL + RestClient.URL_USER_REFRESH;
        WTService.postRequest(url, params, listener);
        return url;
    }

    public static String getNotice(Map<String, Object> params, OnNetListener listener) {
        String url = Constants.SERVER_ADDRESS_URL + RestClient.URL_USER_GETNOTICE;
        WTService.postRequest(url, params, listener);
        return url;
    }

    public static String getNoticeTypeInfo(Map<String, Object> params, OnNetListener listener) {
        String url = Constants.SERVER_ADDRESS_URL + RestClient.URL_USER_GETNOTICETYPEINFO;
        WTService.postRequest(url, params, listener);
        return url;
    }

    /**
     * From here down the paths are literal "user/..." strings instead of RestClient constants. A
     * change to the user path prefix must therefore be made both here and in RestClient.
     */
    public static String myAttention(Map<String, Object> params, OnNetListener listener) {
        String url = Constants.SERVER_ADDRESS_URL + "user/myAttention";
        WTService.postRequest(url, params, listener);
        return url;
    }

    public static String myFuns(Map<String, Object> params, OnNetListener listener) {
        String url = Constants.SERVER_ADDRESS_URL + "user/myFuns";
        WTService.postRequest(url, params, listener);
        return url;
    }

    public static String myReply(Map<String, Object> params, OnNetListener listener) {
        String url = Constants.SERVER_ADDRESS_URL + "user/myReply";
        WTService.postRequest(url, params, listener);
        return url;
    }

    public static String myAnswerComment(Map<String, Object> params, OnNetListener listener) {
        String url = Constants.SERVER_ADDRESS_URL + "user/myAnswerComment";
        WTService.postRequest(url, params, listener);
        return url;
    }

    /**
     * Nothing here refreshes earlier myAnswerComment results; a caller showing them queries again
     * after this succeeds.
     */
    public static String delAnswerComment(Map<String, Object> params, OnNetListener listener) {
        String url = Constants.SERVER_ADDRESS_URL + "user/delAnswerComment";
        WTService.postRequest(url, params, listener);
        return url;
    }

    public static String getBlackList(Map<String, Object> params, OnNetListener listener) {
        String url = Constants.SERVER_ADDRESS_URL + "user/getBlackList";
        WTService.postRequest(url, params, listener);
        return url;
    }

    /**
     * addBlackList and removeBlackList are independent posts, and no local record is kept, so
     * getBlackList is the only way here to read the current list.
     */
    public static String addBlackList(Map<String, Object> params, OnNetListener listener) {
        String url = Constants.SERVER_ADDRESS_URL + "user/addBlackList";
        WTService.postRequest(url, params, listener);
        return url;
    }

    public static String removeBlackList(Map<String, Object> params, OnNetListener listener) {
        String url = Constants.SERVER_ADDRESS_URL + "user/removeBlackList";
        WTService.postRequest(url, params, listener);
        return url;
    }

    /**
     * cancelAtt posts to its own endpoint; myAttention and myFuns results fetched earlier are not
     * touched here.
     */
    public static String cancelAtt(Map<String, Object> params, OnNetListener listener) {
        String url = Constants.SERVER_ADDRESS_URL + "user/cancelAtt";
        WTService.postRequest(url, params, listener);
        return url;
    }
}
