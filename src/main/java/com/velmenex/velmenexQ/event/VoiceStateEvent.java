/*
 * Carries one boolean, playing, supplied by the constructor.
 */
package com.velmenex.velmenexQ.event;

public class VoiceStateEvent {

    public boolean playing;

    public VoiceStateEvent(boolean playing) {
        this.playing = playing;
    }
}
