/*
 * Converts a cached or fresh string response into an ApiResult<T> for an RxJava stream. The JSON
 * envelope is read for resultCode, result and resultMsg. When the code is HTTP_SUCCESS and a
 * result is present, the result text is re-parsed into the Type given at construction. The cache
 * flag from CacheResult is copied onto the result, so subscribers can tell cached data from
 * network data.
 */
package com.velmenex.velmenexQ.api;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.vise.xsnow.http.mode.ApiResult;
import com.vise.xsnow.http.mode.CacheResult;

import io.reactivex.functions.Function;

import java.lang.reflect.Type;

public class ApiResultCacheFunc<T> implements Function<CacheResult<String>, ApiResult<T>> {

    /**
     * Target for the payload. String leaves the text as is, JSONObject and JSONArray get untyped
     * fastjson trees, and any other Type is bound through JSON.parseObject.
     */
    protected Type type;

    public ApiResultCacheFunc(Type type) {
        this.type = type;
    }

    @Override
    public ApiResult<T> apply(CacheResult<String> cacheResult) throws Exception {
        ApiResult<T> apiResult = new ApiResult<>();
        // Starts at -1 so an empty or unparsable response never matches HTTP_SUCCESS (1000).
        apiResult.setCode(-1);
        apiResult.setCache(cacheResult.isCache());

        String response = cacheResult.getCacheData();
        try {
            // parseApiResult fills and returns the very apiResult passed in, so setData below
            // changes the returned object. A null return means the input was empty.
            ApiResult parsedResult = parseApiResult(response, apiResult);
            if (parsedResult == null) {
                apiResult.setMsg("json is null");
                return apiResult;
            }
            if (ResponseCode.HTTP_SUCCESS == parsedResult.getCode() && parsedResult.getData() != null) {
                String data = parsedResult.getData().toString();
                if (!type.equals(String.class)) {
                    if (type.equals(JSONObject.class)) {
                        parsedResult.setData(JSON.parseObject(data));
                    } else if (type.equals(JSONArray.class)) {
                        parsedResult.setData(JSON.parseArray(data));
                    } else {
                        parsedResult.setData(JSON.parseObject(data, type));
                    }
                }
            }
        } catch (JSONException e) {
            // Only JSONException is caught, and its message is kept in msg. Any other exception
            // propagates out of apply into the stream's error path.
            e.printStackTrace();
            apiResult.setMsg(e.getMessage());
        }
        return apiResult;
    }

    private ApiResult parseApiResult(String response, ApiResult apiResult) throws JSONException {
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        JSONObject jsonObj = JSON.parseObject(response);
        apiResult.setJsondata(jsonObj);
        // A missing key leaves its default; with no resultCode the code stays -1, so the response
        // counts as a failure.
        if (jsonObj.containsKey("resultCode")) {
            apiResult.setCode(jsonObj.getIntValue("resultCode"));
        }
        if (jsonObj.containsKey("result")) {
            // result is read as text whatever its JSON kind, so the object {"a":1} becomes the
            // string {"a":1} for later re-parsing.
            apiResult.setData(jsonObj.getString("result"));
        }
        if (jsonObj.containsKey("resultMsg")) {
            apiResult.setMsg(jsonObj.getString("resultMsg"));
        }
        return apiResult;
    }
}
