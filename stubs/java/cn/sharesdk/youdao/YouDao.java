package cn.sharesdk.youdao;

import cn.sharesdk.framework.Platform;

/** Stand-in for ShareSDK's YouDao platform (有道云笔记; not served here): see Platform. */
public class YouDao extends Platform {
    public static final String NAME = "YouDao";

    public YouDao() {
        super(NAME);
    }
}
