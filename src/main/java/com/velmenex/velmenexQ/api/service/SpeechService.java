/*
 * Wraps the speech endpoints as static one-call methods. Each joins Constants.SERVER_ADDRESS_URL
 * to a path, hands the caller's map and listener to WTService.postRequest, and returns the url at
 * once. The class holds no state, so calls may come in any order from any caller, and the reply is
 * left to the listener.
 */
package com.velmenex.velmenexQ.api.service;

import com.velmenex.velmenexQ.api.RestClient;
import com.velmenex.velmenexQ.app.Constants;

import java.util.Map;

/**
 * 微课接口: the home page (cached), micro lessons, their types and questions.
 * Each call posts to Constants.SERVER_ADDRESS_URL + its path and returns that url, which is
 * also the request's tag.
 */
public class SpeechService {

    /**
     * The only call here that uses postRequest's six-argument form, with true, null and false in
     * the extra slots. Changing those values affects this request alone, not the others.
     */
    public static String queryHomeData(Map<String, Object> params, OnNetListener listener) {
        String url = Constants.SERVER_ADDRESS_URL + "speech/queryHomeData";
        WTService.postRequest(url, true, params, null, false, listener);
        return url;
    }

    public static String querySpeechInfo(Map<String, Object> params, OnNetListener listener) {
        // Paths come from two places: RestClient constants for info, data, type data and types,
        // and literal strings for the home page and the question calls. Moving an endpoint may
        // need edits in both places.
        String url = Constants.SERVER_ADDRESS_URL + RestClient.URL_SPEECH_QUERYSPEECHINFO;
        WTService.postRequest(url, params, listener);
        return url;
    }

    public static String querySpeechData(Map<String, Object> params, OnNetListener listener) {
        String url = Constants.SERVER_ADDRESS_URL + RestClient.URL_SPEECH_QUERYSPEECHDATA;
        WTService.postRequest(url, params, listener);
        return url;
    }

    public static String queryTypeSpeechData(Map<String, Object> params, OnNetListener listener) {
        String url = Constants.SERVER_ADDRESS_URL + RestClient.URL_SPEECH_QUERYTYPESPEECHDATA;
        WTService.postRequest(url, params, listener);
        return url;
    }

    public static String getSpeechType(OnNetListener listener) {
        String url = Constants.SERVER_ADDRESS_URL + RestClient.URL_SPEECH_GETSPEECHTYPE;
        // This endpoint takes no body parameters, so null is passed as the map.
        WTService.postRequest(url, null, listener);
        return url;
    }

    public static String querySpeechQuestion(Map<String, Object> params, OnNetListener listener) {
        String url = Constants.SERVER_ADDRESS_URL + "speech/querySpeechQuestion";
        WTService.postRequest(url, params, listener);
        return url;
    }

    public static String saveQuestion(Map<String, Object> params, OnNetListener listener) {
        String url = Constants.SERVER_ADDRESS_URL + "speech/saveQuestion";
        WTService.postRequest(url, params, listener);
        return url;
    }
}
