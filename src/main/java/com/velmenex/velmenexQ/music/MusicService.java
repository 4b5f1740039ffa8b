/*
 * Android service that implements IPlayback by pairing MusicProvider's queue with a Playback
 * instance, which it creates in onCreate and hears from through Playback.Callback. Clients bind
 * through MusicBinder and register one IPlayback.Callback, and track switches, completion and
 * state changes reach it through a main-looper handler. Each state update also sets
 * Playback.isPalying and posts a VoiceStateEvent on EventBus. The first play request also starts
 * the service so it stays alive when unbound. Pausing or stopping schedules a check 30 seconds
 * later that stops the service unless playback has resumed.
 */
package com.velmenex.velmenexQ.music;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.velmenex.velmenexQ.app.ActivitysManager;
import com.velmenex.velmenexQ.app.ui.activity.WebViewActivity;
import com.velmenex.velmenexQ.base.WTActivity;
import com.velmenex.velmenexQ.event.VoiceStateEvent;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

public class MusicService extends Service implements Playback.Callback,IPlayback {

    private static final String TAG = "MusicService";

    private static final int STOP_DELAY = 30000;

    private Playback mPlayback;

    private boolean mServiceStarted;
    private DelayedStopHandler mDelayedStopHandler = new DelayedStopHandler(this);
    private final IBinder binder = new MusicBinder();
    /**
     * There is only one callback slot: registering replaces the previous client, and unregistering
     * clears it whatever is passed.
     */
    public IPlayback.Callback mCallBack = null;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * 后台回调
     */
    public class MusicBinder extends Binder {
        public MusicService getService() {
            return MusicService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public Playback getPlayback() {
        return mPlayback;
    }

    @Override
    public boolean play() {
        IVoice model= MusicProvider.getInstance().getPlayModel();
        handlePlayRequest(model);
        return false;
    }

    @Override
    public boolean pause() {
        handlePauseRequest();
        return false;
    }

    @Override
    public boolean play(int startIndex) {
        IVoice model = MusicProvider.getInstance().onSkipToQueueItem(startIndex);
        handlePlayRequest(model);
        return model!=null;
    }

    @Override
    public boolean play(IVoice model) {
        handlePlayRequest(model);
        return model!=null;
    }


    @Override
    public boolean playPrevious() {

        // The provider clamps at the first track rather than wrapping. A null result stops the
        // service and reports the error state.
        final IVoice model=  MusicProvider.getInstance().onSkipToPrevious();
        boolean result=false;
        if(model != null){
            result=true;
        }
        if(result) {
            handlePlayRequest(model);
            // The callback is read into a local before posting, so the runnable uses the client
            // registered at this moment even if it unregisters before the post runs.
            final IPlayback.Callback callback = mCallBack;
            if (callback != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSwitchLast(model);
                    }
                });
            }
        }else{
            handleStopRequest("Cannot skip");
        }
        return result;
    }

    @Override
    public boolean playNext() {

        // Past the last track the provider wraps to the first, so a non-empty queue always yields
        // a track here.
        final  IVoice model = MusicProvider.getInstance().onSkipToNext();
        boolean result=false;
        if(model != null){
            result=true;
        }

        if(result) {
            handlePlayRequest(model);
            final IPlayback.Callback callback = mCallBack;
            if (callback != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSwitchNext(model);
                    }
                });
            }
        }else{
            handleStopRequest("Cannot skip");
        }
        return result;
    }

    @Override
    public boolean isPlaying() {
        return mPlayback.isPlaying();
    }

    @Override
    public long getProgress() {
        return mPlayback.getCurrentStreamPosition();
    }

    public void setSpeed(float speed){
        if(mPlayback!=null){
            mPlayback.setSpeed(speed);
        }
    }

    @Override
    public boolean seekTo(int progress) {
        mPlayback.seekTo(progress);
        return false;
    }

    @Override
    public void registerCallback(IPlayback.Callback callback) {
        mCallBack = callback;
        if (mCallBack != null) {
            // A new client is brought up to date at once with the current track, state and
            // progress. Progress values are divided by 1000 and rounded up, so 61500 becomes 62.
            mCallBack.onResumePlay(MusicProvider.getInstance().getPlayModel());
            updatePlaybackStateCompat(null,0);
            int currentProgress = (int) Math.ceil(mPlayback.getCurrentStreamPosition()/1000f);
            int currentDuration = (int) Math.ceil(mPlayback.getDurationTime()/1000f);
            mCallBack.onProgress((mPlayback.isPlaying()), currentProgress,currentDuration, 0);
        }
    }

    @Override
    public void unregisterCallback(IPlayback.Callback callback) {
        mCallBack = null;
    }

    @Override
    public void removeCallbacks() {
        mCallBack = null;
    }

    @Override
    public void releasePlayer() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mPlayback = new Playback(this);
        // state none
        mPlayback.setState(0);
        mPlayback.setCallback(this);
        // Progress is forwarded directly on whatever thread Playback reports it, unlike the posted
        // callbacks.
        mPlayback.setProgressListener(new Playback.onProgressListener() {
            @Override
            public void onProgress(boolean isplay, int progress, int duration, int cache) {
                if (mCallBack != null) {
                    mCallBack.onProgress(isplay,progress,duration, cache);
                }
            }
        });
    }


    @Override
    public int onStartCommand(Intent startIntent, int flags, int startId) {
        // The only command handled is CMD_PAUSE under ACTION_CMD, and it pauses only while
        // playing. START_STICKY asks the system to recreate the service if it is killed.
        if (startIntent != null) {
            String action = startIntent.getAction();
            String command = startIntent.getStringExtra(CMD_NAME);
            if (ACTION_CMD.equals(action)) {
                if (CMD_PAUSE.equals(command)) {
                    if (mPlayback != null && mPlayback.isPlaying()) {
                        handlePauseRequest();
                    }
                }
            }
        }

        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Stopping schedules a delayed stop, so the pending message is removed afterwards to keep
        // it from running after destruction.
        handleStopRequest(null);
        mDelayedStopHandler.removeCallbacksAndMessages(null);
    }

    private void handlePlayRequest(IVoice model) {

        // Cancels any pending delayed stop. The mServiceStarted flag makes startService run once
        // per started period, and handleStopRequest clears it so the next play starts the service
        // again.
        mDelayedStopHandler.removeCallbacksAndMessages(null);
        if (!mServiceStarted) {
            startService(new Intent(getApplicationContext(), MusicService.class));
            mServiceStarted = true;
        }
        mPlayback.play(model);
    }

    /**
     * Handle a request to pause music
     */
    private void handlePauseRequest() {
        mPlayback.pause();
        // reset the delayed stop handler.
        mDelayedStopHandler.removeCallbacksAndMessages(null);
        // After 30 seconds DelayedStopHandler stops the service unless playback has resumed by
        // then.
        mDelayedStopHandler.sendEmptyMessageDelayed(0, STOP_DELAY);
    }

    /**
     * Handle a request to stop music
     */
    private void handleStopRequest(String withError) {
        mPlayback.stop(true);
        // reset the delayed stop handler.
        mDelayedStopHandler.removeCallbacksAndMessages(null);
        mDelayedStopHandler.sendEmptyMessageDelayed(0, STOP_DELAY);
        updatePlaybackStateCompat(withError,0);
        stopSelf();
        mServiceStarted = false;
    }

    private void updatePlaybackStateCompat(final String error,final int cachePercentsAvailable) {
        // A non-null error overrides the player state for the callback, while isPalying and the
        // EventBus event use the raw state.
        final int state = mPlayback.getState();

        // 7 is the error state
        final int finalState= error != null ? 7 : state;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCallBack != null) {
                    mCallBack.onPlayStatusChanged(finalState);
                }
            }
        });
        // 3 is the playing state
        Playback.isPalying= state == 3;
       EventBus.getDefault().post(new VoiceStateEvent(Playback.isPalying));
    }

    @Override
    public void onCompletion() {

        final IPlayback.Callback callback = mCallBack;
        // Captured before advancing, so onComplete receives the track that finished, not the next
        // one.
        final IVoice completed = MusicProvider.getInstance().getPlayModel();
        if (callback != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onComplete(completed);
                }
            });
        }

        IVoice model=MusicProvider.getInstance().getPlayModel();
        int size=MusicProvider.getInstance().getPlayingQueue().size();
        // Under a WebViewActivity with curwebtype 4 or 5 the track is rewound to 0 and paused.
        // Otherwise playback moves on, wrapping to the first track after the last.
        WTActivity topActivity = ActivitysManager.getInstance().getTopActivity();
        // 网页无需自动播放下一首
        if (topActivity instanceof WebViewActivity && (((WebViewActivity) topActivity).curwebtype == 5 || ((WebViewActivity) topActivity).curwebtype == 4 )) {
            mPlayback.seekTo(0);
            pause();

        } else {
            playNext();
        }

            model=MusicProvider.getInstance().getPlayModel();
        }


        @Override
        public void onPlaybackStatusChanged ( int state){
            updatePlaybackStateCompat(null,0);
        }

        @Override
        public void onError (String error){
            updatePlaybackStateCompat(error,0);
        }



    /**
     * Holds the service weakly, so delayed messages left in the queue do not keep a destroyed
     * service reachable. A missing service or player makes the message a no-op.
     */
    private static class DelayedStopHandler extends Handler {
        private final WeakReference<MusicService> mWeakReference;

        private DelayedStopHandler(MusicService service) {
            mWeakReference = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            MusicService service = mWeakReference.get();
            if (service != null && service.mPlayback != null) {
                if (service.mPlayback.isPlaying()) {
                    return;
                }
                service.stopSelf();
                service.mServiceStarted = false;
            }
        }
    }
    /**
     * Intent action and extra name read by onStartCommand; CMD_PAUSE is the only command value
     * handled.
     */
    public static final String ACTION_CMD = "com.velmenex.velmenexQ.ACTION_CMD";
    public static final String CMD_NAME = "CMD_NAME";
    public static final String CMD_PAUSE = "CMD_PAUSE";
}
