package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.evernote.Evernote;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.sharesdk.youdao.YouDao;

/** Stand-in for ShareSDK's ShareSDK (not served here): one Platform object per platform name; unknown names give null. */
public final class ShareSDK {

    private static final Map<String, Platform> PLATFORMS = new HashMap<>();

    private ShareSDK() {
    }

    /**
     * Does nothing here; the real call initialises the SDK for the app.
     */
    public static void initSDK(Context context) {
    }

    /**
     * The context is ignored here.
     */
    public static Platform getPlatform(Context context, String name) {
        return getPlatform(name);
    }

    public static synchronized Platform getPlatform(String name) {
        Platform platform = PLATFORMS.get(name);
        if (platform == null) {
            platform = create(name);
            if (platform != null) {
                PLATFORMS.put(name, platform);
            }
        }
        return platform;
    }

    private static Platform create(String name) {
        switch (name) {
            case Wechat.NAME:
                return new Wechat();
            case WechatMoments.NAME:
                return new WechatMoments();
            case QQ.NAME:
                return new QQ();
            case QZone.NAME:
                return new QZone();
            case Evernote.NAME:
                return new Evernote();
            case YouDao.NAME:
                return new YouDao();
            default:
                return null;
        }
    }
}
