/*
 * Carries one untyped payload in mObject, which receivers must cast themselves.
 */
package com.velmenex.velmenexQ.event;

public class LoginEvent {

    public Object mObject;

    public LoginEvent(Object object) {
        this.mObject = object;
    }
}
