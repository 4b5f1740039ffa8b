package cn.sharesdk.evernote;

import cn.sharesdk.framework.Platform;

/** Stand-in for ShareSDK's Evernote platform (印象笔记; not served here): see Platform. */
public class Evernote extends Platform {
    public static final String NAME = "Evernote";

    public Evernote() {
        super(NAME);
    }
}
