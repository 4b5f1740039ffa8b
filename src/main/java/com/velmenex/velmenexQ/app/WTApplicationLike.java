/*
 * Runs the app's one-time set-up in onCreate, in an order that matters. Fresco is given its disk
 * folder, ViseHttp its base url and header interceptor, Realm is initialised, and then
 * notifications and both push managers are set up. The downloader is set up before its global
 * monitor is installed, and SPUtil gets the context before the saved user and settings are read
 * from preferences.
 */
package com.velmenex.velmenexQ.app;

import android.app.Application;
import android.content.Intent;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.free.hookup.dating.apps.wild.ServerInstance;
import com.liulishuo.filedownloader.FileDownloadMonitor;
import com.liulishuo.filedownloader.FileDownloader;
import com.quavimex.android.cache.CacheManager;
import com.tencent.tinker.entry.DefaultApplicationLike;
import com.velmenex.velmenexQ.api.DefaultHeadersInterceptor;
import com.velmenex.velmenexQ.api.util.AppConfigureUtil;
import com.velmenex.velmenexQ.api.util.UserDataUtil;
import com.velmenex.velmenexQ.base.util.SPUtil;
import com.velmenex.velmenexQ.business.push.EasyNotification;
import com.velmenex.velmenexQ.business.push.WTLivePushManager;
import com.vise.xsnow.http.ViseHttp;

import io.realm.Realm;

/**
 * The application's start-up, created by WTApplication's Tinker base: image loading, the HTTP client
 * with its base URL and default headers, the local store, notifications and push; for the older generation also its
 * downloader (and what keeps a finished download), its preferences and the saved user and settings.
 */
public class WTApplicationLike extends DefaultApplicationLike {

    public WTApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                             long applicationStartElapsedTime, long applicationStartMillisTime,
                             Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime,
                applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    public void onCreate() {
        // The Tinker base's onCreate runs first, before any of the set-up below.
        super.onCreate();
        Application application = getApplication();
        // images are cached on disk in the app's image cache folder, which settings measures and clears
        Fresco.initialize(application, ImagePipelineConfig.newBuilder(application)
                .setMainDiskCacheConfig(DiskCacheConfig.newBuilder(application)
                        .setBaseDirectoryPath(CacheManager.getInstance().getImageCache().getDirectory()).build())
                .build());
        ViseHttp.init(application);
        ViseHttp.CONFIG()
                .baseUrl(ServerInstance.Companion.getInstance().getApiUrl())
                .interceptor(new DefaultHeadersInterceptor());
        // Realm must be initialised before any Realm instance is opened.
        Realm.init(application);
        new EasyNotification.Builder().context(application).build();
        WTLivePushManager.getInstance().initPushService(application);
        // the older generation's push manager is made here, on the main thread its handler needs (log out reaches it first on a worker)
        com.velmenex.velmenexQ.push.WTLivePushManager.getInstance();
        FileDownloader.setup(application);
        // From here on, every finished download reaches DownloadEndMonitor.
        FileDownloadMonitor.setGlobalMonitor(new DownloadEndMonitor());
        // Set before the loads below, which read from preferences.
        SPUtil.getInstance().setAppContext(application);
        // A failure loading the saved user or settings is only printed, so start-up continues with
        // whatever state those singletons hold.
        try {
            UserDataUtil.getInstance().loadFromPref();
            AppConfigureUtil.getInstance().loadFromPref();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
