/*
 * Carries a single int code, mType, supplied to the constructor.
 */
package com.velmenex.velmenexQ.event;

public class PushMessageEvent {
    public int mType;

    public PushMessageEvent(int mType) {
        this.mType = mType;
    }
}
