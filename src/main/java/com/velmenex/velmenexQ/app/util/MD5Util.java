/*
 * Keeps older MD5 call sites working by passing them to the newer MD5Util.
 */
package com.velmenex.velmenexQ.app.util;

/**
 * MD5 hex digests of the older code; the digest itself is the current MD5Util's.
 */
public class MD5Util {

    /**
     * 32 hex characters of the MD5 of the UTF-8 text.
     */
    public static String getMD5_32(String text) {
        // The fully qualified name is needed because this class has the same simple name.
        return com.quavimex.android.utils.MD5Util.get32MD5String(text);
    }

    /**
     * Same digest as getMD5_32, used for passwords.
     */
    public static String encode(String text) {
        return getMD5_32(text);
    }
}
