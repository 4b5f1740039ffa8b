package com.velmenex.velmenexQ;

import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ApplicationInfo;
import android.provider.MediaStore;

import com.velmenex.velmenexQ.app.WTApplication;

import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;

/**
 * Host set-up, not app logic: Robolectric leaves ApplicationInfo.nativeLibraryDir unset, and Fresco's
 * SoLoader reads it at start-up, so the host gives the app an empty native library folder. Nor does it create
 * the manifest's content providers, which a device creates before the application's onCreate, nor the device's
 * media store (HostMediaStore).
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

    @Override
    public void onCreate() {
        try {
            PackageInfo app = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA);
            for (ProviderInfo info : app.providers) {
                ContentProvider provider = (ContentProvider) Class.forName(info.name).getDeclaredConstructor().newInstance();
                provider.attachInfo(this, info);
                ShadowContentResolver.registerProviderInternal(info.authority, provider);
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new HostMediaStore());
        super.onCreate();
    }
}
