/*
 * Bus event carrying one integer push type, stored as given in mType.
 */
package com.velmenex.velmenexQ.busevent;

import com.vise.xsnow.event.IEvent;

public class PushMessageEvent implements IEvent {
    public int mType;

    public PushMessageEvent(int type) {
        this.mType = type;
    }
}
