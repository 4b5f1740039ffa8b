/*
 * Wraps one MediaPlayer at a time for playing voices, with PlaybackStateCompat codes in mState.
 * play either resumes the prepared player, waits for one that is still buffering, or releases it
 * and prepares a new one; onPrepared then starts the voice or holds it paused. start posts
 * mProgressTask, which reports to the progress listener every second while the voice plays.
 * Positions are saved to MusicProvider on pause, stop and completion, and a new voice takes its
 * start position from AppVoicePlayList.
 */
package com.velmenex.velmenexQ.music;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;

import com.velmenex.velmenexQ.api.util.AppVoicePlayList;
import com.velmenex.velmenexQ.app.WTApplication;

import java.io.File;

/**
 * Plays one voice at a time with a MediaPlayer for MusicService: a downloaded file when there is
 * one, else the voice's url through the voice cache. States are PlaybackStateCompat's. While
 * playing it reports progress every second, in seconds; the position of a paused or stopped voice
 * is kept, and a voice started again goes on from there.
 */
public class Playback implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnBufferingUpdateListener {

    /**
     * Whether a voice is playing now; MusicService sets it on every state change.
     */
    public static boolean isPalying = false;

    /**
     * Set while the user drags the seek bar; progress is not reported meanwhile.
     */
    public boolean isSeekTocuh = false;

    /**
     * The application context is used for the wake lock, so the player holds no screen.
     */
    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private MediaPlayer mMediaPlayer;
    /**
     * True only from onPrepared until relaxResources. Every query of mMediaPlayer checks it first,
     * because otherwise the player is not ready or is null.
     */
    private boolean mPrepared;
    private int mState;
    private int mCurrentMediaId = -1;
    private String mCurrentUrl;
    /**
     * In milliseconds. getCurrentStreamPosition returns it while no player is ready, and start and
     * onPrepared seek to it.
     */
    private int mCurrentPosition;
    /**
     * From 0 to 100, set by onBufferingUpdate and reset to 0 with each new player.
     */
    private int mBufferPercent;
    private boolean mFirstIsPause;
    private float mSpeed = 1f;
    private Callback mCallback;
    private onProgressListener mProgressListener;

    public interface Callback {
        void onCompletion();

        void onPlaybackStatusChanged(int state);

        void onError(String error);
    }

    public interface onProgressListener {
        void onProgress(boolean isplay, int progress, int duration, int cache);
    }

    private final Runnable mProgressTask = new Runnable() {
        @Override
        public void run() {
            reportProgress();
            // A run after playing has stopped still reports once, then does not post itself again.
            if (mState == PlaybackStateCompat.STATE_PLAYING) {
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    public Playback(Context context) {
        mContext = context.getApplicationContext();
    }

    public void setState(int state) {
        mState = state;
    }

    public int getState() {
        return mState;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void setProgressListener(onProgressListener listener) {
        mProgressListener = listener;
    }

    public int getCurrentMediaId() {
        return mCurrentMediaId;
    }

    /**
     * When set, the next voice that gets ready stays paused instead of starting.
     */
    public void setFirstIsPause(boolean firstIsPause) {
        mFirstIsPause = firstIsPause;
    }

    public boolean isPlaying() {
        return mPrepared && mMediaPlayer.isPlaying();
    }

    /**
     * Position in milliseconds.
     */
    public long getCurrentStreamPosition() {
        return mPrepared ? mMediaPlayer.getCurrentPosition() : mCurrentPosition;
    }

    /**
     * Duration in milliseconds; 0 until the voice is ready.
     */
    public long getDurationTime() {
        return mPrepared ? mMediaPlayer.getDuration() : 0;
    }

    public void setSpeed(float speed) {
        mSpeed = speed;
        // While nothing is playing, the speed waits in mSpeed until start applies it.
        if (isPlaying()) {
            applySpeed();
        }
    }

    public void play(IVoice model) {
        if (model == null) {
            return;
        }
        // A voice counts as new when its id or its url differs from the current one.
        boolean mediaHasChanged = model.getVoiceId() != mCurrentMediaId
                || !TextUtils.equals(model.getVoiceUrl(), mCurrentUrl);
        if (mediaHasChanged) {
            // the voice last played goes on where it was left
            boolean sameAsLast = AppVoicePlayList.getInstance().getPlayUrl() != null
                    && AppVoicePlayList.getInstance().isSameVoice(model.getVoiceId(), model.getVoiceUrl());
            // A new voice starts from a saved time only when AppVoicePlayList holds it as the last
            // one played; any other new voice starts at 0.
            mCurrentPosition = sameAsLast ? (int) AppVoicePlayList.getInstance().getLast_playtiem() : 0;
            mCurrentMediaId = model.getVoiceId();
            mCurrentUrl = model.getVoiceUrl();
            MusicProvider.getInstance().setPlayUrl(mCurrentMediaId, mCurrentUrl);
        }
        // Same voice and ready: resume. Same voice still buffering: do nothing, since onPrepared
        // will start it. Anything else, including a new voice or a released player, is prepared
        // from scratch.
        if (!mediaHasChanged && mPrepared) {
            start();
        } else if (!mediaHasChanged && mState == PlaybackStateCompat.STATE_BUFFERING) {
            // already getting ready; it starts when prepared
        } else {
            // The old player is released before a new one is built, so only one exists at a time.
            relaxResources();
            String path = model.getLocalPath();
            // A local file is used only when its path is non-empty and the file exists; otherwise
            // the url goes through the proxy.
            String source = !TextUtils.isEmpty(path) && new File(path).exists() ? path
                    : WTApplication.getProxy().getProxyUrl(model.getVoiceUrl());
            try {
                mMediaPlayer = new MediaPlayer();
                mMediaPlayer.setOnPreparedListener(this);
                mMediaPlayer.setOnCompletionListener(this);
                mMediaPlayer.setOnErrorListener(this);
                mMediaPlayer.setOnSeekCompleteListener(this);
                mMediaPlayer.setOnBufferingUpdateListener(this);
                mMediaPlayer.setWakeMode(mContext, PowerManager.PARTIAL_WAKE_LOCK);
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mMediaPlayer.setDataSource(source);
                mMediaPlayer.prepareAsync();
                mState = PlaybackStateCompat.STATE_BUFFERING;
                notifyState();
            } catch (Exception e) {
                relaxResources();
                mState = PlaybackStateCompat.STATE_ERROR;
                if (mCallback != null) {
                    mCallback.onError(e.getMessage() == null ? e.toString() : e.getMessage());
                }
            }
        }
    }

    public void pause() {
        if (mState == PlaybackStateCompat.STATE_PLAYING) {
            if (mPrepared && mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
            }
            mCurrentPosition = (int) getCurrentStreamPosition();
            MusicProvider.getInstance().setLastPlayTime(mCurrentMediaId, mCurrentPosition);
        }
        // a voice still getting ready stays paused when it is
        mFirstIsPause = mState == PlaybackStateCompat.STATE_BUFFERING;
        mState = PlaybackStateCompat.STATE_PAUSED;
        mHandler.removeCallbacks(mProgressTask);
        notifyState();
        // One last report gives the listener the paused position with isplay false.
        reportProgress();
    }

    public void stop(boolean notifyListeners) {
        // The position is saved before the player is released. After that mPrepared is false, so
        // later reads come from this field.
        mCurrentPosition = (int) getCurrentStreamPosition();
        if (mCurrentMediaId != -1) {
            MusicProvider.getInstance().setLastPlayTime(mCurrentMediaId, mCurrentPosition);
        }
        mState = PlaybackStateCompat.STATE_STOPPED;
        // With false the state changes silently, leaving the caller to report it.
        if (notifyListeners) {
            notifyState();
        }
        relaxResources();
    }

    /**
     * Position in milliseconds.
     */
    public void seekTo(int position) {
        mCurrentPosition = position;
        if (mPrepared) {
            // Before the voice is ready only the field changes, and start or onPrepared seek there
            // later.
            mMediaPlayer.seekTo(position);
        }
    }

    private void start() {
        // Seeks only to a saved position that differs from the player's. For example, a voice
        // paused at 42000 ms resumes there, while a position of 0 plays from the start.
        if (mCurrentPosition > 0 && mMediaPlayer.getCurrentPosition() != mCurrentPosition) {
            mMediaPlayer.seekTo(mCurrentPosition);
        }
        mMediaPlayer.start();
        // Speed is set again on every start, so a speed chosen while paused takes effect here.
        applySpeed();
        mState = PlaybackStateCompat.STATE_PLAYING;
        notifyState();
        // Removing the task first keeps a single ticker running even when start is called twice.
        mHandler.removeCallbacks(mProgressTask);
        mHandler.post(mProgressTask);
    }

    private void applySpeed() {
        // Below API 23 the speed is not set, and voices play at normal speed.
        if (Build.VERSION.SDK_INT >= 23) {
            mMediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(mSpeed));
        }
    }

    private void notifyState() {
        if (mCallback != null) {
            mCallback.onPlaybackStatusChanged(mState);
        }
    }

    private void reportProgress() {
        if (mProgressListener != null && !isSeekTocuh) {
            // Both values round up to whole seconds: 61500 ms becomes 62, and 0 stays 0. The cache
            // value scales the duration, so 62 s at 50% buffered gives 31.
            int duration = (int) Math.ceil(getDurationTime() / 1000f);
            int progress = (int) Math.ceil(getCurrentStreamPosition() / 1000f);
            mProgressListener.onProgress(isPlaying(), progress, duration, duration * mBufferPercent / 100);
        }
    }

    private void relaxResources() {
        mHandler.removeCallbacks(mProgressTask);
        mPrepared = false;
        mBufferPercent = 0;
        if (mMediaPlayer != null) {
            // reset and then release free the player, and clearing the field stops later calls
            // from reaching a released player.
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mPrepared = true;
        if (mFirstIsPause) {
            mFirstIsPause = false;
            // A held voice moves to its saved position now, so resuming later starts there.
            if (mCurrentPosition > 0) {
                mMediaPlayer.seekTo(mCurrentPosition);
            }
            mState = PlaybackStateCompat.STATE_PAUSED;
            notifyState();
            reportProgress();
        } else {
            start();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The position is reset to 0, here and in MusicProvider, so the voice plays again from the
        // beginning.
        mCurrentPosition = 0;
        MusicProvider.getInstance().setLastPlayTime(mCurrentMediaId, 0);
        if (mCallback != null) {
            mCallback.onCompletion();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        relaxResources();
        mState = PlaybackStateCompat.STATE_ERROR;
        if (mCallback != null) {
            mCallback.onError("MediaPlayer error " + what + " (" + extra + ")");
        }
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        // Takes the player's actual position, which may differ from the one asked for.
        mCurrentPosition = mp.getCurrentPosition();
        reportProgress();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        mBufferPercent = percent;
    }
}
