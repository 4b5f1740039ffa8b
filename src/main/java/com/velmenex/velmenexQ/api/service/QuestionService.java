/*
 * Stateless wrappers for the question and answer endpoints; most paths are literal "question/"
 * strings, while applaud and cancelAgree read RestClient constants. Every call forwards params
 * unchanged and keeps nothing, so multi-step flows such as inviting answerers or editing a
 * question are ordered by the caller. Only addAnswer and updAnswer use the six-argument
 * WTService.postRequest.
 */
package com.velmenex.velmenexQ.api.service;

import com.velmenex.velmenexQ.api.RestClient;
import com.velmenex.velmenexQ.app.Constants;

import java.util.Map;

/**
 * 问答接口: questions, answers, comments, applause and reports.
 * Each call posts to Constants.SERVER_ADDRESS_URL + its path and returns that url, which is
 * also the request's tag.
 */
public class QuestionService {

    /**
     * This is a plain three-argument post, unlike addAnswer and updAnswer below, which use the
     * six-argument form.
     */
    public static String answerQuestion(Map<String, Object> params, OnNetListener listener) {
        String url = Constants.SERVER_ADDRESS_URL + "question/answerQuestion";
        WTService.postRequest(url, params, listener);
        return url;
    }

    public static String getComment(Map<String, Object> params, OnNetListener listener) {
        String url = Constants.SERVER_ADDRESS_URL + "question/getComment";
        WTService.postRequest(url, params, listener);
        return url;
    }

    /**
     * Any paging keys must already be in params, since nothing is kept between calls.
     */
    public static String queryQuestion(Map<String, Object> params, OnNetListener listener) {
        String url = Constants.SERVER_ADDRESS_URL + "question/queryQuestion";
        WTService.postRequest(url, params, listener);
        return url;
    }

    public static String getUpdQuestion(Map<String, Object> params, OnNetListener listener) {
        String url = Constants.SERVER_ADDRESS_URL + "question/getUpdQuestion";
        WTService.postRequest(url, params, listener);
        return url;
    }

    /**
     * The invitation calls are separate requests; list, invite and delete share no state here, so
     * the caller carries ids between them.
     */
    public static String queryInviteAnswers(Map<String, Object> params, OnNetListener listener) {
        String url = Constants.SERVER_ADDRESS_URL + "question/queryInviteAnswers";
        WTService.postRequest(url, params, listener);
        return url;
    }

    public static String delInviteAnswers(Map<String, Object> params, OnNetListener listener) {
        String url = Constants.SERVER_ADDRESS_URL + "question/delInviteAnswers";
        WTService.postRequest(url, params, listener);
        return url;
    }

    public static String queryInviteUsers(Map<String, Object> params, OnNetListener listener) {
        String url = Constants.SERVER_ADDRESS_URL + "question/queryInviteUsers";
        WTService.postRequest(url, params, listener);
        return url;
    }

    public static String inviteAnswer(Map<String, Object> params, OnNetListener listener) {
        String url = Constants.SERVER_ADDRESS_URL + "question/inviteAnswer";
        WTService.postRequest(url, params, listener);
        return url;
    }

    public static String queryQuestionId(Map<String, Object> params, OnNetListener listener) {
        String url = Constants.SERVER_ADDRESS_URL + "question/queryQuestionId";
        WTService.postRequest(url, params, listener);
        return url;
    }

    /**
     * Uses the six-argument postRequest with false before params and null, true after them, the
     * same arguments as AccountService.uploadFeedbackImg.
     */
    public static String addAnswer(Map<String, Object> params, OnNetListener listener) {
        String url = Constants.SERVER_ADDRESS_URL + "question/addAnswer";
        WTService.postRequest(url, false, params, null, true, listener);
        return url;
    }

    /**
     * Uses the same six-argument form as addAnswer; keep the two in step if those arguments
     * change.
     */
    public static String updAnswer(Map<String, Object> params, OnNetListener listener) {
        String url = Constants.SERVER_ADDRESS_URL + "question/updAnswer";
        WTService.postRequest(url, false, params, null, true, listener);
        return url;
    }

    /**
     * Back to the three-argument form; the deletion sends only what params holds.
     */
    public static String delAnswer(Map<String, Object> params, OnNetListener listener) {
        String url = Constants.SERVER_ADDRESS_URL + "question/delAnswer";
        WTService.postRequest(url, params, listener);
        return url;
    }

    public static String delQuestion(Map<String, Object> params, OnNetListener listener) {
        String url = Constants.SERVER_ADDRESS_URL + "question/delQuestion";
        WTService.postRequest(url, params, listener);
        return url;
    }

    /**
     * This endpoint is separate from delQuestion, and neither call invokes the other.
     */
    public static String delUpdQuestion(Map<String, Object> params, OnNetListener listener) {
        String url = Constants.SERVER_ADDRESS_URL + "question/delUpdQuestion";
        WTService.postRequest(url, params, listener);
        return url;
    }

    /**
     * The path comes from RestClient.URL_QUESTION_APPLAUD; nothing here stops a second applaud for
     * the same item.
     */
    public static String applaud(Map<String, Object> params, OnNetListener listener) {
        String url = Constants.SERVER_ADDRESS_URL + RestClient.URL_QUESTION_APPLAUD;
        WTService.postRequest(url, params, listener);
        return url;
    }

    /**
     * This call is paired with applaud only by the caller; its path comes from
     * RestClient.URL_QUESTION_CANCELAGREE.
     */
    public static String cancelAgree(Map<String, Object> params, OnNetListener listener) {
        String url = Constants.SERVER_ADDRESS_URL + RestClient.URL_QUESTION_CANCELAGREE;
        WTService.postRequest(url, params, listener);
        return url;
    }

    /**
     * Literal path; all content travels only in params.
     */
    public static String saveComment(Map<String, Object> params, OnNetListener listener) {
        String url = Constants.SERVER_ADDRESS_URL + "question/saveComment";
        WTService.postRequest(url, params, listener);
        return url;
    }

    /**
     * Report details come entirely from params; no fields are added here.
     */
    public static String addReport(Map<String, Object> params, OnNetListener listener) {
        String url = Constants.SERVER_ADDRESS_URL + "question/addReport";
        WTService.postRequest(url, params, listener);
        return url;
    }

    /**
     * Like every other call here, this one adds nothing to params before sending.
     */
    public static String addShareInfo(Map<String, Object> params, OnNetListener listener) {
        String url = Constants.SERVER_ADDRESS_URL + "question/addShareInfo";
        WTService.postRequest(url, params, listener);
        return url;
    }
}
