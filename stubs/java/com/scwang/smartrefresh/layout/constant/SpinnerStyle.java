package com.scwang.smartrefresh.layout.constant;

/** Stand-in for SmartRefreshLayout 1.x's SpinnerStyle (not served here): how a header moves while pulled. */
public enum SpinnerStyle {
    Translate, Scale, FixedBehind, FixedFront
}
