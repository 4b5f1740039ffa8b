/*
 * Carries a payment result: type is expected to hold one of the four int codes declared below, and
 * success is whatever the constructor receives.
 */
package com.velmenex.velmenexQ.event;

public class PayStateEvent {
    public static final int TRAINING_COURSE = 388;
    public static final int SERIES_LESSONS = 389;
    public static final int REWARD = 390;
    public static final int PRACTICE = 387;
    public boolean success = false;
    public int type ;

    public PayStateEvent(int type, boolean success) {
        this.type = type;
        this.success = success;
    }
}
