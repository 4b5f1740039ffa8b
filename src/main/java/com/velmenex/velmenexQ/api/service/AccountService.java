/*
 * Thin static wrappers over WTService.postRequest for account endpoints. None of them keeps state,
 * so they may be called in any order, and each depends only on its params and listener. Some paths
 * are literals and some come from RestClient constants, so an endpoint's address is edited
 * wherever its own method reads it.
 */
package com.velmenex.velmenexQ.api.service;

import com.velmenex.velmenexQ.api.RestClient;
import com.velmenex.velmenexQ.app.Constants;

import java.util.Map;

/**
 * 账号接口: binding and changing the mobile number and WeChat, and feedback with images.
 * Each call posts to Constants.SERVER_ADDRESS_URL + its path and returns that url, which is
 * also the request's tag.
 */
public class AccountService {

    /**
     * The literal path has no leading slash, so any separator must come from the base address.
     */
    public static String changeMobile(Map<String, Object> params, OnNetListener listener) {
        String url = Constants.SERVER_ADDRESS_URL + "account/changeMobile";
        WTService.postRequest(url, params, listener);
        return url;
    }

    public static String checkMobile(Map<String, Object> params, OnNetListener listener) {
        String url = Constants.SERVER_ADDRESS_URL + "account/checkMobile";
        WTService.postRequest(url, params, listener);
        return url;
    }

    /**
     * This path lives in RestClient.URL_ACCOUNT_BINDINGMOBILE, as do the paths of the other
     * binding and unbinding calls below.
     */
    public static String bindingMobile(Map<String, Object> params, OnNetListener listener) {
        String url = Constants.SERVER_ADDRESS_URL + RestClient.URL_ACCOUNT_BINDINGMOBILE;
        WTService.postRequest(url, params, listener);
        return url;
    }

    public static String unbindingMobile(Map<String, Object> params, OnNetListener listener) {
        String url = Constants.SERVER_ADDRESS_URL + RestClient.URL_ACCOUNT_UNBINDINGMOBILE;
        WTService.postRequest(url, params, listener);
        return url;
    }

    public static String bindingWechat(Map<String, Object> params, OnNetListener listener) {
        String url = Constants.SERVER_ADDRESS_URL + RestClient.URL_ACCOUNT_BINDINGWECHAT;
        WTService.postRequest(url, params, listener);
        return url;
    }

    public static String unbindingWechat(Map<String, Object> params, OnNetListener listener) {
        String url = Constants.SERVER_ADDRESS_URL + RestClient.URL_ACCOUNT_UNBINDINGWECHAT;
        WTService.postRequest(url, params, listener);
        return url;
    }

    /**
     * Unlike the other calls here, this one uses the six-argument postRequest, with false before
     * params and null, true after them.
     */
    public static String uploadFeedbackImg(Map<String, Object> params, OnNetListener listener) {
        String url = Constants.SERVER_ADDRESS_URL + "account/uploadFeedbackImg";
        WTService.postRequest(url, false, params, null, true, listener);
        return url;
    }
}
