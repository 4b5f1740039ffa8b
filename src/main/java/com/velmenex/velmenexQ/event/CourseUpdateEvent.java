/*
 * Holds a position and a totalnum count, both public fields set by the constructor.
 */
package com.velmenex.velmenexQ.event;

public class CourseUpdateEvent {

    public int position;
    public int totalnum;

    public CourseUpdateEvent(int position, int totalnum) {
        this.position = position;
        this.totalnum = totalnum;
    }

}
