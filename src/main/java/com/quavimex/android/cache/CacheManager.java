/*
 * Keeps one process-wide set of three cache folders. The root is chosen once, when getInstance
 * first runs, and each Cache hands out its folder through getDirectory, which recreates the folder
 * when it is missing.
 */
package com.quavimex.android.cache;

import android.content.Context;

import com.velmenex.velmenexQ.app.WTApplication;

import java.io.File;

/**
 * The app's cache folders (images, downloaded apks, downloaded audio), each under the external
 * cache dir when there is one and the internal cache dir otherwise.
 */
public class CacheManager {
    private static CacheManager mInstance;

    private final Cache imageCache;
    private final Cache apkCache;
    private final Cache audioCache;

    private CacheManager(Context context) {
        // getExternalCacheDir returns null when external storage is not available. The internal
        // cache dir is then used for the whole life of the singleton, even if storage is mounted
        // later.
        File root = context.getExternalCacheDir();
        if (root == null) {
            root = context.getCacheDir();
        }
        // Only File objects are made here; nothing touches the disk until getDirectory is called.
        imageCache = new Cache(new File(root, "image"));
        apkCache = new Cache(new File(root, "apk"));
        audioCache = new Cache(new File(root, "audio"));
    }

    public static synchronized CacheManager getInstance() {
        if (mInstance == null) {
            mInstance = new CacheManager(WTApplication.getInstance());
        }
        return mInstance;
    }

    public Cache getImageCache() {
        return imageCache;
    }

    public Cache getApkCache() {
        return apkCache;
    }

    public Cache getAudioCache() {
        return audioCache;
    }

    public static class Cache {
        private final File directory;

        Cache(File directory) {
            this.directory = directory;
        }

        /**
         * Created again on each call if something deleted it, e.g. clearing the cache.
         */
        public File getDirectory() {
            if (!directory.exists()) {
                directory.mkdirs();
            }
            return directory;
        }
    }
}
