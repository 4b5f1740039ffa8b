/*
 * Bus event pairing a numeric message id with its text; neither value is checked for null or
 * range.
 */
package com.velmenex.velmenexQ.busevent;

import com.vise.xsnow.event.IEvent;

public class LeavingMessageBean implements IEvent {

    public int messageid;
    public String message;

    public LeavingMessageBean(int messageid, String message) {
        this.messageid = messageid;
        this.message = message;
    }
}
