/*
 * Bus event reporting a payment outcome: type is meant to hold one of the four codes below, and
 * success tells whether it went through.
 */
package com.velmenex.velmenexQ.busevent;

import com.vise.xsnow.event.IEvent;

public class PayStateEvent  implements IEvent {
    public int type;
    public boolean success;

    public static final int REWARD = 390;//打赏
    public static final int SERIES_LESSONS = 389;//系列课程
    public static final int TRAINING_COURSE = 388;//训练营
    public static final int PRACTICE = 387;//微实践


    /**
     * Any int is accepted as type; nothing here limits it to the declared codes.
     */
    public PayStateEvent( int type, boolean success) {
        this.type = type;
        this.success = success;
    }
}
