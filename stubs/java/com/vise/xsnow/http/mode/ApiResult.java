package com.vise.xsnow.http.mode;

import com.alibaba.fastjson.JSONObject;

/** Stand-in for XSnow's ApiResult (not served here): a parsed API response bean as this app fills and reads it. */
public class ApiResult<T> {
    private int code;
    private String msg;
    private T data;
    private JSONObject jsondata;
    private boolean cache;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public JSONObject getJsondata() {
        return jsondata;
    }

    public void setJsondata(JSONObject jsondata) {
        this.jsondata = jsondata;
    }

    public boolean isCache() {
        return cache;
    }

    public void setCache(boolean cache) {
        this.cache = cache;
    }
}
