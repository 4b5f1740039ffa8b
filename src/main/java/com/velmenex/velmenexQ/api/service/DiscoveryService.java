/*
 * Two calls that take only a listener and send null where other services send params; both paths
 * come from RestClient constants.
 */
package com.velmenex.velmenexQ.api.service;

import com.velmenex.velmenexQ.api.RestClient;
import com.velmenex.velmenexQ.app.Constants;

/**
 * 发现接口: the discover page's text and its micro lesson types (cached).
 * Each call posts to Constants.SERVER_ADDRESS_URL + its path and returns that url, which is
 * also the request's tag.
 */
public class DiscoveryService {

    public static String describe(OnNetListener listener) {
        String url = Constants.SERVER_ADDRESS_URL + RestClient.URL_DISCOVERY_DESCRIBE;
        WTService.postRequest(url, null, listener);
        return url;
    }

    public static String querySpeechType(OnNetListener listener) {
        String url = Constants.SERVER_ADDRESS_URL + RestClient.URL_DISCOVERY_QUERYSPEECHTYPES;
        // This call passes true, null, null, false, unlike the false and true pattern of the
        // upload calls.
        WTService.postRequest(url, true, null, null, false, listener);
        return url;
    }
}
