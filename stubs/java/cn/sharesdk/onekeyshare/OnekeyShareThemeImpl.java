package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

/**
 * Stand-in for ShareSDK's OnekeyShareThemeImpl (not served here): the edit page would share through the
 * platform, which is not available, so showEditPage shares at once and the listener hears its error.
 */
public abstract class OnekeyShareThemeImpl {

    private PlatformActionListener listener;

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void showEditPage(Context context, Platform platform, Platform.ShareParams params) {
        platform.setPlatformActionListener(listener);
        platform.share(params);
    }
}
