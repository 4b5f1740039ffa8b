package tv.danmaku.ijk.media.player;

import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;

import java.io.IOException;

/**
 * Stand-in for ijkplayer's IjkMediaPlayer (not served here): only the members this app calls, handed
 * on to android.media.MediaPlayer. Like ijkplayer it is lenient: transport calls made before the
 * player is prepared are ignored and positions read as 0. Of the options, "start-on-prepared" is
 * honoured (default on); the others tune ijkplayer's own decoder and have no MediaPlayer equivalent.
 */
public class IjkMediaPlayer implements IMediaPlayer {

    public static final int OPT_CATEGORY_PLAYER = 4;
    public static final int IJK_LOG_VERBOSE = 2;

    private final MediaPlayer mPlayer = new MediaPlayer();
    private boolean mPrepared;
    private boolean mStartOnPrepared = true;
    private float mSpeed = 1f;
    private OnPreparedListener mOnPreparedListener;
    private OnCompletionListener mOnCompletionListener;
    private OnBufferingUpdateListener mOnBufferingUpdateListener;
    private OnSeekCompleteListener mOnSeekCompleteListener;
    private OnErrorListener mOnErrorListener;
    private OnInfoListener mOnInfoListener;

    public IjkMediaPlayer() {
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mPrepared = true;
                if (mStartOnPrepared) {
                    start();
                }
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared(IjkMediaPlayer.this);
                }
            }
        });
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mOnCompletionListener != null) {
                    mOnCompletionListener.onCompletion(IjkMediaPlayer.this);
                }
            }
        });
        mPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                if (mOnBufferingUpdateListener != null) {
                    mOnBufferingUpdateListener.onBufferingUpdate(IjkMediaPlayer.this, percent);
                }
            }
        });
        mPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                if (mOnSeekCompleteListener != null) {
                    mOnSeekCompleteListener.onSeekComplete(IjkMediaPlayer.this);
                }
            }
        });
        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mPrepared = false;
                return mOnErrorListener != null && mOnErrorListener.onError(IjkMediaPlayer.this, what, extra);
            }
        });
        mPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                return mOnInfoListener != null && mOnInfoListener.onInfo(IjkMediaPlayer.this, what, extra);
            }
        });
    }

    /** ijkplayer sets its native log level here; MediaPlayer has no such setting. */
    public static void native_setLogLevel(int level) {
    }

    public void setOption(int category, String name, long value) {
        if (category == OPT_CATEGORY_PLAYER && "start-on-prepared".equals(name)) {
            mStartOnPrepared = value != 0;
        }
    }

    /** Playback speed; applied while playing (MediaPlayer would otherwise start playing on it). */
    public void setSpeed(float speed) {
        mSpeed = speed;
        if (isPlaying()) {
            applySpeed();
        }
    }

    private void applySpeed() {
        // Below API 23 MediaPlayer has no setPlaybackParams, so the speed is silently dropped
        // there. ijkplayer changes speed with its own decoder on any Android version.
        if (Build.VERSION.SDK_INT >= 23) {
            mPlayer.setPlaybackParams(new PlaybackParams().setSpeed(mSpeed));
        }
    }

    @Override
    public void setDataSource(String path) throws IOException {
        mPrepared = false;
        mPlayer.setDataSource(path);
    }

    @Override
    public void prepareAsync() {
        mPlayer.prepareAsync();
    }

    @Override
    public void start() {
        if (mPrepared) {
            mPlayer.start();
            if (mSpeed != 1f) {
                applySpeed();
            }
        }
    }

    @Override
    public void pause() {
        if (mPrepared) {
            mPlayer.pause();
        }
    }

    @Override
    public void stop() {
        if (mPrepared) {
            mPlayer.stop();
            mPrepared = false;
        }
    }

    @Override
    public void reset() {
        mPrepared = false;
        mPlayer.reset();
    }

    @Override
    public void release() {
        mPrepared = false;
        mPlayer.release();
    }

    @Override
    public void seekTo(long msec) {
        if (mPrepared) {
            mPlayer.seekTo((int) msec);
        }
    }

    @Override
    public boolean isPlaying() {
        return mPrepared && mPlayer.isPlaying();
    }

    @Override
    public long getCurrentPosition() {
        return mPrepared ? mPlayer.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        return mPrepared ? mPlayer.getDuration() : 0;
    }

    @Override
    public void setAudioStreamType(int streamType) {
        mPlayer.setAudioStreamType(streamType);
    }

    @Override
    public void setLooping(boolean looping) {
        mPlayer.setLooping(looping);
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        mOnBufferingUpdateListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        mOnInfoListener = listener;
    }
}
