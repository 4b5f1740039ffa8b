/*
 * Carries a show flag and a height value, both supplied by the constructor.
 */
package com.velmenex.velmenexQ.event;

public class SoftKeyboardEvent {
    public boolean show;
    public int height;

    public SoftKeyboardEvent(boolean show, int height) {
        this.show = show;
        this.height = height;
    }
}
