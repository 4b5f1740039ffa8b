/*
 * Turns a raw string response into an ApiResult<T> for an RxJava map step. It follows the same
 * envelope rules as ApiResultCacheFunc but sets no cache flag. The keys resultCode, result and
 * resultMsg fill the result. When the code is HTTP_SUCCESS and result is present, its text is
 * converted to the Type given at construction.
 */
package com.velmenex.velmenexQ.api;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.vise.xsnow.http.mode.ApiResult;

import io.reactivex.functions.Function;

import java.lang.reflect.Type;

public class ApiResultFunc<T> implements Function<String, ApiResult<T>> {

    protected Type type;

    public ApiResultFunc(Type type) {
        this.type = type;
    }

    @Override
    public ApiResult<T> apply(String response) throws Exception {
        ApiResult<T> apiResult = new ApiResult<>();
        // Default failure code: a response without resultCode, or one that fails to parse before
        // the code is read, ends with -1 rather than 1000.
        apiResult.setCode(-1);
        try {
            ApiResult parsedResult = parseApiResult(response, apiResult);
            if (parsedResult == null) {
                apiResult.setMsg("json is null");
                return apiResult;
            }
            // Example: {"resultCode":1000,"result":[1,2]} with type JSONArray sets data to a
            // two-element JSONArray. With resultCode 1009 the data stays the string "[1,2]".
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
            // Parse errors go into msg rather than being thrown. The code stays -1 only if the
            // failure came before resultCode was read.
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
        // The whole envelope is kept as jsondata, so callers can reach fields beyond the three
        // read here.
        apiResult.setJsondata(jsonObj);
        if (jsonObj.containsKey("resultCode")) {
            apiResult.setCode(jsonObj.getIntValue("resultCode"));
        }
        if (jsonObj.containsKey("result")) {
            apiResult.setData(jsonObj.getString("result"));
        }
        if (jsonObj.containsKey("resultMsg")) {
            apiResult.setMsg(jsonObj.getString("resultMsg"));
        }
        return apiResult;
    }
}
