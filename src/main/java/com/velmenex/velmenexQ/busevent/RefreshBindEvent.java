/*
 * Field-less bus event; its arrival alone is the signal to subscribers.
 */
package com.velmenex.velmenexQ.busevent;

import com.vise.xsnow.event.IEvent;

public class RefreshBindEvent  implements IEvent {
}
