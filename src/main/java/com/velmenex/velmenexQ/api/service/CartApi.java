/*
 * Four stateless calls whose paths all come from RestClient constants, so endpoint addresses are
 * changed there, not here. Params pass through unchecked and nothing is kept between calls, so
 * add, list, delete and checkout may be called in any order.
 */
package com.velmenex.velmenexQ.api.service;

import com.velmenex.velmenexQ.api.RestClient;
import com.velmenex.velmenexQ.app.Constants;

import java.util.Map;

/**
 * 购物车接口: the cart and its checkout.
 * Each call posts to Constants.SERVER_ADDRESS_URL + its path and returns that url, which is
 * also the request's tag.
 */
public class CartApi {

    /**
     * Params are not validated here; an empty or null map is forwarded as is.
     */
    public static String add(Map<String, Object> params, OnNetListener listener) {
        String url = Constants.SERVER_ADDRESS_URL + RestClient.URL_CART_ADD;
        WTService.postRequest(url, params, listener);
        return url;
    }

    public static String cartList(Map<String, Object> params, OnNetListener listener) {
        String url = Constants.SERVER_ADDRESS_URL + RestClient.URL_CART_CARTLIST;
        WTService.postRequest(url, params, listener);
        return url;
    }

    public static String del(Map<String, Object> params, OnNetListener listener) {
        String url = Constants.SERVER_ADDRESS_URL + RestClient.URL_CART_DEL;
        WTService.postRequest(url, params, listener);
        return url;
    }

    public static String checkOut(Map<String, Object> params, OnNetListener listener) {
        String url = Constants.SERVER_ADDRESS_URL + RestClient.URL_CART_LIST;
        WTService.postRequest(url, params, listener);
        return url;
    }
}
