/*
 * Base class each caller extends to receive the outcome of one request. RequestCall drives it:
 * onCommon runs on the caller's thread and parseNetworkResponse on OkHttp's thread. Then, through
 * OkHttpUtils, either onNetResponse or onNetError runs.
 */
package com.velmenex.velmenexQ.net;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Listener of one request: onCommon before it goes out, then on the main thread either
 * onNetResponse with the answer's resultCode (as text) and the whole answer, or onNetError.
 */
public abstract class onNetResponseListener {

    /**
     * Empty by default. It runs synchronously inside execute, before the request is queued.
     */
    public void onCommon(int id) {
    }

    public abstract void onNetError(Call call, Exception e, int id);

    public abstract void onNetResponse(String resultcode, JSONObject resJson, int id);

    /**
     * Reads the answer on the network thread. An HTTP failure, or a body that is no JSON object
     * with a resultCode, is an error.
     */
    public JSONObject parseNetworkResponse(Response response, int id) throws IOException {
        if (!response.isSuccessful()) {
            throw new IOException("request failed, response code is " + response.code());
        }
        // The body can be read only once. Text that is not a JSON object makes fastjson throw, and
        // RequestCall reports that as onNetError as well.
        JSONObject resJson = JSON.parseObject(response.body().string());
        if (resJson == null || resJson.getString("resultCode") == null) {
            throw new IOException("response has no resultCode");
        }
        return resJson;
    }
}
