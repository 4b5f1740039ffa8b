package com.vise.xsnow.http;

import android.content.Context;

import com.vise.xsnow.http.config.HttpGlobalConfig;
import com.vise.xsnow.http.core.ApiCache;
import com.vise.xsnow.http.core.ApiManager;
import com.vise.xsnow.http.request.PostRequest;

import java.io.File;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/** Stand-in for XSnow's ViseHttp (not served here): entry point over OkHttp; only the members this app calls. */
public final class ViseHttp {
    private static Context context;
    private static ApiCache apiCache;
    private static OkHttpClient client;
    private static final HttpGlobalConfig CONFIG = new HttpGlobalConfig();

    private ViseHttp() {
    }

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
        apiCache = new ApiCache(new File(context.getCacheDir(), "xsnow-api-cache"));
    }

    public static Context getContext() {
        return context;
    }

    public static HttpGlobalConfig CONFIG() {
        return CONFIG;
    }

    public static ApiCache getApiCache() {
        return apiCache;
    }

    /** The client is (re)built from the config on first use after any config change. */
    public static synchronized OkHttpClient getOkHttpClient() {
        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.interceptors().addAll(CONFIG.getInterceptors());
            client = builder.build();
        }
        return client;
    }

    public static synchronized void resetClient() {
        client = null;
    }

    public static PostRequest POST(String suffixUrl) {
        return new PostRequest(suffixUrl);
    }

    /** Disposes the subscriber registered under tag and cancels OkHttp calls carrying it. */
    public static void cancelTag(Object tag) {
        if (tag == null) return;
        ApiManager.get().cancel(tag);
        OkHttpClient c = client;
        if (c == null) return;
        for (Call call : c.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
        for (Call call : c.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
    }

    public static void cancelAll() {
        ApiManager.get().cancelAll();
        OkHttpClient c = client;
        if (c != null) c.dispatcher().cancelAll();
    }
}
