/*
 * Callback contract for API results. Subclasses implement onSuccess and onFail and may override
 * onComplete, which does nothing by default.
 */
package com.velmenex.velmenexQ.api;

import com.vise.xsnow.http.mode.ApiResult;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class KCallback<T> {
    public abstract void onSuccess(ApiResult<T> data);

    public abstract void onFail(int errcode, String errmsg);

    public void onComplete() {
    }

    /**
     * 获取泛型的Class对象
     */
    public Type getClassType() {
        // Reads T from the subclass's generic superclass, so new KCallback<List<User>>(){} returns
        // List<User>. A raw subclass has no ParameterizedType, so the cast throws.
        Type superclass = getClass().getGenericSuperclass();
        Type type = ((ParameterizedType) superclass).getActualTypeArguments()[0];
        Type[] types = ((ParameterizedType) superclass).getActualTypeArguments();
        if (types.length > 1) {
            if (type instanceof ParameterizedType) {
                type = ((ParameterizedType) type).getActualTypeArguments()[0];
            } else {
                throw new IllegalStateException("没有填写泛型参数");
            }
        }
        return type;
    }
}
