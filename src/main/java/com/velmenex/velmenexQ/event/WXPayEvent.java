/*
 * Carries one boolean, payForSuccess, taken from the constructor argument.
 */
package com.velmenex.velmenexQ.event;

public class WXPayEvent {

    public boolean payForSuccess = false;

    public WXPayEvent(boolean payForSuccess) {
        this.payForSuccess = payForSuccess;
    }
}
