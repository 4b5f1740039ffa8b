/*
 * Holds one OkHttpClient and one main-thread Handler shared by the whole network layer. post()
 * starts a PostFormBuilder, the RequestCall it builds runs on this client, and the two send
 * methods carry each outcome to the listener on the main looper. Every result is posted, and
 * isCanceled is checked only when that post runs. So cancelTag also silences a response that had
 * already reached the network thread.
 */
package com.velmenex.velmenexQ.net;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.velmenex.velmenexQ.net.builder.PostFormBuilder;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * The app's HTTP client (OkHttp 3): builds form posts, runs them and hands the answer to the
 * listener on the main thread. Requests carry a tag, so they can be cancelled by it.
 */
public class OkHttpUtils {

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile OkHttpUtils mInstance;
    /**
     * All requests go through this one client and its one dispatcher, which is the dispatcher that
     * cancelTag searches.
     */
    private final OkHttpClient mOkHttpClient;
    private final Handler mDelivery;

    private OkHttpUtils() {
        mOkHttpClient = new OkHttpClient();
        mDelivery = new Handler(Looper.getMainLooper());
    }

    public static OkHttpUtils getInstance() {
        // The first check skips the lock once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from building two clients.
        if (mInstance == null) {
            synchronized (OkHttpUtils.class) {
                if (mInstance == null) {
                    mInstance = new OkHttpUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * Static and independent of the instance: each call gives a new builder with empty params and
     * files.
     */
    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    /**
     * Cancels every waiting or running request with this tag; a cancelled request reports nothing.
     */
    public void cancelTag(Object tag) {
        // tag must not be null, because equals is called on it; calls built without a tag never
        // match. Queued calls are searched as well as running ones, so a request that has not
        // started yet is stopped too.
        for (Call call : mOkHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : mOkHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    public void sendFailResultCallback(final Call call, final Exception e, final onNetResponseListener callback, final int id) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                // Checked when the runnable runs, not when it was posted, so a cancel made between
                // the two still keeps the listener silent.
                if (!call.isCanceled()) {
                    callback.onNetError(call, e, id);
                }
            }
        });
    }

    public void sendSuccessResultCallback(final Call call, final JSONObject resJson, final onNetResponseListener callback, final int id) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                if (!call.isCanceled()) {
                    // With the default parseNetworkResponse, an answer without resultCode never
                    // reaches this point, so the first argument is not null here.
                    callback.onNetResponse(resJson.getString("resultCode"), resJson, id);
                }
            }
        });
    }
}
