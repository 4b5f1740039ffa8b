/*
 * Carries a tab index; the one-argument constructor leaves childIndex at its default of 0.
 */
package com.velmenex.velmenexQ.event;

public class ActivitySwitchTabEvent {
    public int index;
    public int childIndex;

    public ActivitySwitchTabEvent(int index){
        this.index = index;
    }
    public ActivitySwitchTabEvent(int index,int childIndex){
        this.index = index;
        this.childIndex = childIndex;
    }
}
