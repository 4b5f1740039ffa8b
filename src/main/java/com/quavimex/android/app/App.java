/*
 * Keeps a static reference to the running Application so code without a Context can reach it. It
 * also logs the system's low-memory callbacks and can tell whether the current process is the
 * app's main process.
 */
package com.quavimex.android.app;

import android.app.ActivityManager;
import android.app.Application;
import android.util.Log;

import java.util.List;

public class App extends Application {
    private final String TAG = App.class.getSimpleName();
    private static App mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    /**
     * Returns null until onCreate has run for this process.
     */
    public static App getInstance() {
        return mInstance;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Log.w(TAG, "Low memory!");
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // The trim level is appended to the log text so the system's memory pressure level is
        // visible.
        Log.w(TAG, "Low memory! " + level);
    }

    /**
     * This is true only when a running process has this process's pid and a name equal to the
     * package name. A process with any other name returns false, as does a pid not found in the
     * list.
     */
    public boolean isMainProcess() {
        ActivityManager manager = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = manager.getRunningAppProcesses();
        String mainPkg = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainPkg.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }
}
