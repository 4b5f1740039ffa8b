package com.scwang.smartrefresh.layout.api;

/** Stand-in for SmartRefreshLayout 1.x's RefreshLayout interface (not served here): only the members this app calls. */
public interface RefreshLayout {
    RefreshLayout finishRefresh();

    RefreshLayout autoRefresh();
}
