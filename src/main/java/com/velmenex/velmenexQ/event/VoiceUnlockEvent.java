/*
 * Carries a single int voiceId supplied to the constructor.
 */
package com.velmenex.velmenexQ.event;

public class VoiceUnlockEvent {

    public int voiceId;

    public VoiceUnlockEvent(int voiceId) {
        this.voiceId = voiceId;
    }
}
