/*
 * Carries one untyped payload in mObject for receivers to cast.
 */
package com.velmenex.velmenexQ.event;

public class UpdateNumberEvent {

    public Object mObject;

    public UpdateNumberEvent(int type, Object object) {
        this.mObject = object;
    }
}
