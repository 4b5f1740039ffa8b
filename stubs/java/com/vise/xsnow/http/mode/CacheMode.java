package com.vise.xsnow.http.mode;

/** Stand-in for XSnow's CacheMode (not served here): the cache strategy this app uses. */
public enum CacheMode {
    /** Cached response first (when present), then the remote one. */
    CACHE_AND_REMOTE
}
