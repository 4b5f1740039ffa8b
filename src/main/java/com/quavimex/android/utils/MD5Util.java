/*
 * The digest is always 16 bytes, and the loop writes two hex digits for each byte, so the text is
 * always 32 characters long.
 */
package com.quavimex.android.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as hex text.
 */
public class MD5Util {

    /**
     * 32 lowercase hex characters of the MD5 of the UTF-8 bytes; null counts as "".
     */
    public static String get32MD5String(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest((str == null ? "" : str).getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) {
                // Shifting a negative byte fills in ones, so the mask keeps only four bits: 0xA5
                // gives 10 and 5, written "a5". forDigit yields lowercase letters.
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }
}
