package com.vise.xsnow.http.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.disposables.Disposable;

/** Stand-in for XSnow's ApiManager (not served here): in-flight subscriptions by request tag. */
public class ApiManager {
    private static final ApiManager INSTANCE = new ApiManager();
    private final Map<Object, Disposable> disposables = new ConcurrentHashMap<>();

    public static ApiManager get() {
        return INSTANCE;
    }

    public void add(Object tag, Disposable disposable) {
        disposables.put(tag, disposable);
    }

    public void remove(Object tag) {
        disposables.remove(tag);
    }

    public void cancel(Object tag) {
        Disposable d = disposables.remove(tag);
        if (d != null && !d.isDisposed()) d.dispose();
    }

    public void cancelAll() {
        for (Object tag : disposables.keySet()) cancel(tag);
    }
}
