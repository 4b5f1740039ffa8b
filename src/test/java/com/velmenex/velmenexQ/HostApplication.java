package com.velmenex.velmenexQ;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.velmenex.velmenexQ.app.WTApplication;

import java.io.File;

/**
 * Host set-up, not app logic: Robolectric leaves ApplicationInfo.nativeLibraryDir unset, and Fresco's
 * SoLoader reads it at start-up, so the host gives the app an empty native library folder.
 */
public class HostApplication extends WTApplication {
    @Override
    protected void attachBaseContext(Context base) {
        ApplicationInfo info = base.getApplicationInfo();
        if (info.nativeLibraryDir == null) {
            File dir = new File(System.getProperty("java.io.tmpdir"), "robolectric-native-libs");
            dir.mkdirs();
            info.nativeLibraryDir = dir.getAbsolutePath();
        }
        super.attachBaseContext(base);
    }
}
