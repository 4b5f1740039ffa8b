package com.vise.xsnow.http.config;

import com.vise.xsnow.http.ViseHttp;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;

/** Stand-in for XSnow's HttpGlobalConfig (not served here): base URL and application interceptors. */
public class HttpGlobalConfig {
    private String baseUrl;
    private final List<Interceptor> interceptors = new ArrayList<>();

    /** Relative request paths resolve against this; a trailing '/' is added when missing. */
    public HttpGlobalConfig baseUrl(String baseUrl) {
        this.baseUrl = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
        return this;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    /** Adds an OkHttp application interceptor. */
    public HttpGlobalConfig interceptor(Interceptor interceptor) {
        interceptors.add(interceptor);
        ViseHttp.resetClient();
        return this;
    }

    public List<Interceptor> getInterceptors() {
        return interceptors;
    }
}
