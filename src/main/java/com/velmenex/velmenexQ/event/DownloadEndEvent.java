/*
 * Carries one untyped payload in mObject, which receivers must cast.
 */
package com.velmenex.velmenexQ.event;

public class DownloadEndEvent {

    public Object mObject;

    public DownloadEndEvent(Object object) {
        this.mObject = object;
    }
}
