/*
 * Wraps one built OkHttp Request and runs it asynchronously on the client shared through
 * OkHttpUtils. Network failures, HTTP errors and unreadable bodies all end in onNetError, and a
 * parsed answer ends in onNetResponse; both are posted to the main thread.
 */
package com.velmenex.velmenexQ.net.request;

import com.alibaba.fastjson.JSONObject;
import com.velmenex.velmenexQ.net.OkHttpUtils;
import com.velmenex.velmenexQ.net.onNetResponseListener;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A built request, run by execute.
 */
public class RequestCall {

    private final Request request;
    /** Requests are told apart by their tag; the id handed to the listener is always 0. */
    private final int id = 0;

    public RequestCall(Request request) {
        this.request = request;
    }

    /**
     * Calls onCommon at once, then runs the request in the background; its result reaches the
     * listener on the main thread.
     */
    public void execute(final onNetResponseListener callback) {
        // Runs on the caller's thread before the request is queued, so it always comes before
        // either result.
        callback.onCommon(id);
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        // Each execute makes a new Call from the same Request, so one RequestCall can be run more
        // than once.
        utils.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                utils.sendFailResultCallback(call, e, callback, id);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    JSONObject resJson = callback.parseNetworkResponse(response, id);
                    utils.sendSuccessResultCallback(call, resJson, callback, id);
                } catch (Exception e) {
                    utils.sendFailResultCallback(call, e, callback, id);
                } finally {
                    // Closes the response even when parsing threw, which releases its connection.
                    response.close();
                }
            }
        });
    }
}
