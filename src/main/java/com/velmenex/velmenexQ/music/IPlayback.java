/*
 * Playback contract between the player service and its clients: starting, pausing, skipping and
 * seeking within the shared queue. A single Callback reports track switches, completion, state
 * changes and progress.
 */
package com.velmenex.velmenexQ.music;

import android.support.annotation.Nullable;

public interface IPlayback {

    boolean play();

    boolean pause();

    boolean play(int startIndex);

    boolean play(IVoice model);

    boolean playPrevious();

    boolean playNext();

    boolean isPlaying();

    long getProgress();

    boolean seekTo(int progress);

    void registerCallback(Callback callback);

    void unregisterCallback(Callback callback);

    void removeCallbacks();

    void releasePlayer();

    interface Callback {
        /**
         * Called with the current voice when the callback is registered
         */
        void onResumePlay(@Nullable IVoice model);

        void onSwitchLast(@Nullable IVoice last);

        void onSwitchNext(@Nullable IVoice next);

        void onComplete(@Nullable IVoice model);

        void onPlayStatusChanged(int status);

        /**
         * MusicService calls this once inside registerCallback, passing position and duration
         * divided by 1000 and rounded up, with cache 0.
         */
        void onProgress(boolean isPlaying, int progress, int duration, int cache);
    }
}
