package com.vise.xsnow.http.mode;

/** Stand-in for XSnow's CacheResult (not served here): a response and whether it came from the cache. */
public class CacheResult<T> {
    private boolean isCache;
    private T cacheData;

    public CacheResult() {
    }

    public CacheResult(boolean isCache, T cacheData) {
        this.isCache = isCache;
        this.cacheData = cacheData;
    }

    public boolean isCache() {
        return isCache;
    }

    public void setCache(boolean cache) {
        isCache = cache;
    }

    public T getCacheData() {
        return cacheData;
    }

    public void setCacheData(T cacheData) {
        this.cacheData = cacheData;
    }
}
