/*
 * One call that takes only a listener and sends null in place of params, so it offers no way to
 * pass filters; its path comes from RestClient.URL_REWARD_LISTREWARDAMOUNT.
 */
package com.velmenex.velmenexQ.api.service;

import com.velmenex.velmenexQ.api.RestClient;
import com.velmenex.velmenexQ.app.Constants;

/**
 * 打赏接口: the reward amounts.
 * Each call posts to Constants.SERVER_ADDRESS_URL + its path and returns that url, which is
 * also the request's tag.
 */
public class RewardApi {

    public static String listRewardAmount(OnNetListener listener) {
        String url = Constants.SERVER_ADDRESS_URL + RestClient.URL_REWARD_LISTREWARDAMOUNT;
        WTService.postRequest(url, null, listener);
        return url;
    }
}
