package com.danikula.videocache;

import android.content.Context;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Stand-in for AndroidVideoCache's HttpProxyCacheServer (not served here): only the members this app
 * calls. It runs no proxy; building it prepares the cache directory and evicts the oldest files
 * beyond maxCacheFilesCount, and getProxyUrl hands back the url itself (played straight from it).
 */
public class HttpProxyCacheServer {

    private final File mCacheRoot;
    private final int mMaxCacheFilesCount;

    private HttpProxyCacheServer(Builder builder) {
        mCacheRoot = builder.mCacheRoot;
        mMaxCacheFilesCount = builder.mMaxCacheFilesCount;
        mCacheRoot.mkdirs();
        trim();
    }

    /**
     * This gives back the url untouched, so nothing passes through a cache; the library returns a
     * local proxy url, or a file url once the whole file is cached.
     */
    public String getProxyUrl(String url) {
        return url;
    }

    private void trim() {
        File[] files = mCacheRoot.listFiles();
        if (files == null || files.length <= mMaxCacheFilesCount) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (int i = 0; i < files.length - mMaxCacheFilesCount; i++) {
            files[i].delete();
        }
    }

    public static final class Builder {
        private File mCacheRoot;
        private int mMaxCacheFilesCount = Integer.MAX_VALUE;

        public Builder(Context context) {
            mCacheRoot = new File(context.getCacheDir(), "video-cache");
        }

        public Builder cacheDirectory(File file) {
            mCacheRoot = file;
            return this;
        }

        public Builder maxCacheFilesCount(int count) {
            mMaxCacheFilesCount = count;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(this);
        }
    }
}
