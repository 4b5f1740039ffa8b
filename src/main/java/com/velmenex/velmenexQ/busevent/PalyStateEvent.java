/*
 * Bus event wrapping one IAudio reference, stored as given without null checks.
 */
package com.velmenex.velmenexQ.busevent;

import com.vise.xsnow.event.IEvent;
import com.velmenex.velmenexQ.base.player.model.IAudio;

public class PalyStateEvent implements IEvent {

    public IAudio audio;

    public PalyStateEvent(IAudio audio) {
        this.audio = audio;
    }
}
