/*
 * Downloads an update apk with the shared OkHttp client and hands it to AppUtil.installApk when
 * done. init must run before beginDownLoad, because the context is needed for the notification and
 * the installer. The request runs on OkHttp's thread, which writes the file and posts percent
 * changes and the final outcome to a main-thread Handler. mCall stays set until finish clears it,
 * and this keeps a second download from starting.
 */
package com.velmenex.velmenexQ.download;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;

import com.quavimex.android.cache.CacheManager;
import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.base.AppUtil;
import com.velmenex.velmenexQ.net.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 应用更新: downloads the new version's apk into the apk cache and opens the installer when it is
 * done. With showNotification the download's progress shows in a notification. One download at a
 * time; the listener hears of it on the main thread.
 */
public class UpdateController {

    /**
     * A fixed id, so each progress update replaces the same notification and finish can remove it.
     */
    private static final int NOTIFICATION_ID = 0x5550;
    private static UpdateController mInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Context mContext;
    private boolean mShowNotification;
    /**
     * Non-null from the start of a download until finish runs on the main thread.
     */
    private Call mCall;

    public static synchronized UpdateController getInstance() {
        if (mInstance == null) {
            mInstance = new UpdateController();
        }
        return mInstance;
    }

    /**
     * The context also opens the installer, so it is best the screen that asks.
     */
    public void init(Context context, boolean showNotification) {
        mContext = context;
        mShowNotification = showNotification;
    }

    public void beginDownLoad(String url, final DownLoadListener listener) {
        // A call made while a download is running is ignored, and that listener hears nothing.
        if (mCall != null) {
            return;
        }
        // The file name never changes, so each download overwrites the last one.
        final File apk = new File(CacheManager.getInstance().getApkCache().getDirectory(), "update.apk");
        mCall = OkHttpUtils.getInstance().getOkHttpClient().newCall(new Request.Builder().url(url).build());
        showProgress(0);
        mCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure reports code 0 and no file.
                finish(false, 0, null, listener);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        // An HTTP error passes its status, for example 404, to onDone.
                        finish(false, response.code(), null, listener);
                        return;
                    }
                    ResponseBody body = response.body();
                    // contentLength is -1 when the server sends no length. The total > 0 test then
                    // skips percent updates and avoids dividing by zero.
                    long total = body.contentLength();
                    long done = 0;
                    int percent = 0;
                    byte[] buffer = new byte[8192];
                    InputStream in = body.byteStream();
                    OutputStream out = new FileOutputStream(apk);
                    try {
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            done += read;
                            // Posts only when the whole percent changes. With a total of 2,000,000
                            // bytes, 8192 bytes give 0% and nothing is posted, while 20,000 bytes
                            // give 1%. That makes at most about 100 posts per download.
                            if (total > 0 && done * 100 / total != percent) {
                                percent = (int) (done * 100 / total);
                                postPercent(percent, listener);
                            }
                        }
                    } finally {
                        // The file is closed even when reading fails.
                        out.close();
                    }
                    finish(true, response.code(), apk, listener);
                } catch (IOException e) {
                    finish(false, 0, null, listener);
                } finally {
                    // The response is closed on every path, including the early return on an HTTP
                    // error.
                    response.close();
                }
            }
        });
    }

    private void postPercent(final int percent, final DownLoadListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                showProgress(percent);
                if (listener != null) {
                    listener.onPercentUpdate(percent);
                }
            }
        });
    }

    private void finish(final boolean success, final int resultCode, final File apk,
                        final DownLoadListener listener) {
        // All outcome work runs on the main thread, so mCall, the notification and the listener
        // are touched from one thread. The installer opens only on success, after onDone.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mCall = null;
                if (mShowNotification) {
                    notificationManager().cancel(NOTIFICATION_ID);
                }
                if (listener != null) {
                    listener.onDone(success, resultCode);
                }
                if (success) {
                    AppUtil.INSTANCE.installApk(mContext, apk.getAbsolutePath());
                }
            }
        });
    }

    private void showProgress(int percent) {
        if (mShowNotification) {
            // The notification is ongoing, so it cannot be swiped away during the download, and
            // the bar's maximum of 100 matches the percent.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(mContext.getString(R.string.app_name))
                    .setContentText(percent + "%")
                    .setProgress(100, percent, false)
                    .setOngoing(true);
            notificationManager().notify(NOTIFICATION_ID, builder.build());
        }
    }

    private NotificationManager notificationManager() {
        return (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
