/*
 * Static wrappers for the payment endpoints, holding no state. Each method appends its RestClient
 * path constant to the server address, passes the caller's map and listener unchanged to the
 * three-argument WTService.postRequest, and returns the url before any reply. Nothing here checks
 * the params or reads the response, so the keys each endpoint needs are the caller's concern.
 */
package com.velmenex.velmenexQ.api.service;

import com.velmenex.velmenexQ.api.RestClient;
import com.velmenex.velmenexQ.app.Constants;

import java.util.Map;

/**
 * 支付接口: orders, balance, purchases and payment records.
 * Each call posts to Constants.SERVER_ADDRESS_URL + its path and returns that url, which is
 * also the request's tag.
 */
public class UserPayService {

    /**
     * Every path in this class is a RestClient constant, so renaming an endpoint is done there
     * rather than here.
     */
    public static String userPay(Map<String, Object> params, OnNetListener listener) {
        String url = Constants.SERVER_ADDRESS_URL + RestClient.URL_USERPAY_USERPAY;
        WTService.postRequest(url, params, listener);
        return url;
    }

    /**
     * A separate request from userPay. Nothing here ties the two together, so any order between
     * them is kept by the caller.
     */
    public static String modifyOrder(Map<String, Object> params, OnNetListener listener) {
        String url = Constants.SERVER_ADDRESS_URL + RestClient.URL_USERPAY_MODIFYORDER;
        WTService.postRequest(url, params, listener);
        return url;
    }

    /**
     * Same form as the list calls below: any paging keys go in the caller's map, and none are
     * added here.
     */
    public static String getMyBalance(Map<String, Object> params, OnNetListener listener) {
        String url = Constants.SERVER_ADDRESS_URL + RestClient.URL_USERPAY_GETMYBALANCE;
        WTService.postRequest(url, params, listener);
        return url;
    }

    public static String purchaseSpeechList(Map<String, Object> params, OnNetListener listener) {
        String url = Constants.SERVER_ADDRESS_URL + RestClient.URL_USERPAY_PURCHASESPEECHLIST;
        WTService.postRequest(url, params, listener);
        return url;
    }

    public static String purchaseSeriesCourseList(Map<String, Object> params, OnNetListener listener) {
        String url = Constants.SERVER_ADDRESS_URL + RestClient.URL_USERPAY_PURCHASESERIESCOURSELIST;
        WTService.postRequest(url, params, listener);
        return url;
    }

    public static String purchaseCourseList(Map<String, Object> params, OnNetListener listener) {
        String url = Constants.SERVER_ADDRESS_URL + RestClient.URL_USERPAY_PURCHASECOURSELIST;
        WTService.postRequest(url, params, listener);
        return url;
    }

    public static String alreadyBoughtList(Map<String, Object> params, OnNetListener listener) {
        String url = Constants.SERVER_ADDRESS_URL + RestClient.URL_USERPAY_ALREADYBOUGHTLIST;
        WTService.postRequest(url, params, listener);
        return url;
    }

    public static String rechargeList(Map<String, Object> params, OnNetListener listener) {
        String url = Constants.SERVER_ADDRESS_URL + RestClient.URL_USERPAY_RECHARGELIST;
        WTService.postRequest(url, params, listener);
        return url;
    }

    public static String myRewardList(Map<String, Object> params, OnNetListener listener) {
        String url = Constants.SERVER_ADDRESS_URL + RestClient.URL_USERPAY_MYREWARDLIST;
        WTService.postRequest(url, params, listener);
        return url;
    }
}
