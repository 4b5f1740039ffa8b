/*
 * Carries one payment outcome flag, set once by the constructor.
 */
package com.velmenex.velmenexQ.busevent;

public class WXPayEvent {
    public boolean payForSuccess;

    public WXPayEvent(boolean payForSuccess) {
        this.payForSuccess = payForSuccess;
    }
}
