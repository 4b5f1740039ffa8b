package com.vise.xsnow.event;

/** Stand-in for XSnow's IEvent (not served here): marker for bus events. */
public interface IEvent {
}
