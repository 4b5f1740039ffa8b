package com.tencent.tinker.loader.shareutil;

/** Stand-in for Tinker's ShareConstants (hot-fix host, not served here): only the flag this app passes. */
public final class ShareConstants {
    /** Patch dex, native libraries and resources; nothing is patched here, the flag is only handed on. */
    public static final int TINKER_ENABLE_ALL = 0x7;

    private ShareConstants() {
    }
}
