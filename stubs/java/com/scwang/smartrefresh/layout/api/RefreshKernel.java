package com.scwang.smartrefresh.layout.api;

/** Stand-in for SmartRefreshLayout 1.x's RefreshKernel (not served here): what a header gets from its layout. */
public interface RefreshKernel {
    /**
     * The library's kernel also sets states and moves the spinner.
     */
    RefreshLayout getRefreshLayout();
}
