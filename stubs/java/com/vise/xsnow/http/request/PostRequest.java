package com.vise.xsnow.http.request;

import com.alibaba.fastjson.JSON;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.core.ApiCache;
import com.vise.xsnow.http.exception.ApiException;
import com.vise.xsnow.http.mode.CacheMode;
import com.vise.xsnow.http.mode.CacheResult;

import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Stand-in for XSnow's PostRequest (not served here): one form or raw-body POST, run through OkHttp as an Rx Observable. */
public class PostRequest {
    private final String suffixUrl;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, String> headers = new LinkedHashMap<>();
    private Object tag;
    private RequestBody requestBody;
    private boolean localCache;
    private CacheMode cacheMode;
    private String cacheKey;

    public PostRequest(String suffixUrl) {
        this.suffixUrl = suffixUrl;
    }

    public PostRequest addParams(Map<String, String> params) {
        if (params != null) this.params.putAll(params);
        return this;
    }

    public PostRequest addHeaders(Map<String, String> headers) {
        if (headers != null) this.headers.putAll(headers);
        return this;
    }

    public PostRequest tag(Object tag) {
        this.tag = tag;
        return this;
    }

    /** When set, it is sent instead of the form params. */
    public PostRequest setRequestBody(RequestBody requestBody) {
        this.requestBody = requestBody;
        return this;
    }

    public PostRequest setLocalCache(boolean localCache) {
        this.localCache = localCache;
        return this;
    }

    public PostRequest cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return this;
    }

    public PostRequest cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return this;
    }

    /** Emits the response converted to clazz (String.class: the body text); runs on io, delivers on main. */
    public <T> Observable<T> request(final Class<T> clazz) {
        return body().map(s -> convert(s, clazz))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * CACHE_AND_REMOTE: emits the cached response first when there is one (isCache true), then the
     * remote one, which is stored under cacheKey. Without local cache or mode it is remote only.
     */
    public <T> Observable<CacheResult<T>> cacheRequest(final Class<T> clazz) {
        final ApiCache cache = localCache ? ViseHttp.getApiCache() : null;
        final String key = cacheKey != null ? cacheKey : suffixUrl;
        Observable<CacheResult<T>> remote = body().map(s -> {
            if (cache != null) cache.put(key, s);
            return new CacheResult<>(false, convert(s, clazz));
        });
        Observable<CacheResult<T>> result = remote;
        if (cache != null && cacheMode == CacheMode.CACHE_AND_REMOTE) {
            Observable<CacheResult<T>> cached = Observable.defer(() -> {
                String s = cache.get(key);
                return s == null ? Observable.<CacheResult<T>>empty()
                        : Observable.just(new CacheResult<>(true, convert(s, clazz)));
            });
            result = Observable.concat(cached, remote);
        }
        return result.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @SuppressWarnings("unchecked")
    private static <T> T convert(String body, Class<T> clazz) {
        return clazz == String.class ? (T) body : JSON.parseObject(body, clazz);
    }

    private Observable<String> body() {
        return Observable.create(emitter -> {
            Call call = ViseHttp.getOkHttpClient().newCall(buildRequest());
            emitter.setCancellable(call::cancel);
            try (Response response = call.execute()) {
                if (!response.isSuccessful()) {
                    throw new ApiException(response.code(), ApiException.MSG_NETWORK_ERROR);
                }
                emitter.onNext(response.body().string());
                emitter.onComplete();
            } catch (Exception e) {
                emitter.tryOnError(e);
            }
        });
    }

    private Request buildRequest() {
        HttpUrl base = HttpUrl.get(ViseHttp.CONFIG().getBaseUrl());
        RequestBody body = requestBody;
        if (body == null) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) form.add(e.getKey(), e.getValue());
            body = form.build();
        }
        Request.Builder builder = new Request.Builder().url(base.resolve(suffixUrl)).post(body).tag(tag);
        for (Map.Entry<String, String> e : headers.entrySet()) builder.addHeader(e.getKey(), e.getValue());
        return builder.build();
    }
}
