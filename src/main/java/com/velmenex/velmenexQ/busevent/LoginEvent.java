/*
 * Carries the login's account type to bus subscribers as a public int; it does nothing itself.
 */
package com.velmenex.velmenexQ.busevent;

import com.vise.xsnow.event.IEvent;

/**
 * Bus event posted after a successful login, carrying the account type the login used.
 */
public class LoginEvent implements IEvent {

    public int type;

    public LoginEvent(int type) {
        this.type = type;
    }
}
