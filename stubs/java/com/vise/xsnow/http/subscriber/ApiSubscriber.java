package com.vise.xsnow.http.subscriber;

import com.vise.xsnow.http.exception.ApiException;

import io.reactivex.observers.DisposableObserver;

/** Stand-in for XSnow's ApiSubscriber (not served here): an Rx observer whose errors arrive as ApiException. */
public abstract class ApiSubscriber<T> extends DisposableObserver<T> {

    @Override
    public final void onError(Throwable e) {
        onError(ApiException.handleException(e));
    }

    public abstract void onError(ApiException e);
}
