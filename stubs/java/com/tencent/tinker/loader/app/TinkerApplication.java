package com.tencent.tinker.loader.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.SystemClock;

import com.tencent.tinker.entry.DefaultApplicationLike;

/**
 * Stand-in for Tinker's TinkerApplication (hot-fix host, not served here): no patch is loaded, so the
 * loader class is not used; it creates the delegate named in its constructor by reflection and forwards
 * the application lifecycle to it.
 */
public abstract class TinkerApplication extends Application {

    private final int tinkerFlags;
    private final String delegateClassName;
    private final boolean tinkerLoadVerifyFlag;
    private DefaultApplicationLike delegate;

    protected TinkerApplication(int tinkerFlags, String delegateClassName, String loaderClassName,
                                boolean tinkerLoadVerifyFlag) {
        this.tinkerFlags = tinkerFlags;
        this.delegateClassName = delegateClassName;
        this.tinkerLoadVerifyFlag = tinkerLoadVerifyFlag;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        delegate().onBaseContextAttached(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        delegate().onCreate();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        delegate().onTerminate();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        delegate().onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        delegate().onTrimMemory(level);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        delegate().onConfigurationChanged(newConfig);
    }

    /** Creates the delegate on first use: in attachBaseContext, or in onCreate if that was not called. */
    private DefaultApplicationLike delegate() {
        if (delegate == null) {
            try {
                // Tinker passes the patch-load result intent here, but this passes an empty one.
                // The start times are read when the delegate is first built, not when the
                // application starts.
                delegate = (DefaultApplicationLike) Class.forName(delegateClassName, false, getClass().getClassLoader())
                        .getConstructor(Application.class, int.class, boolean.class, long.class, long.class, Intent.class)
                        .newInstance(this, tinkerFlags, tinkerLoadVerifyFlag, SystemClock.elapsedRealtime(),
                                System.currentTimeMillis(), new Intent());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create application delegate " + delegateClassName, e);
            }
        }
        return delegate;
    }
}
