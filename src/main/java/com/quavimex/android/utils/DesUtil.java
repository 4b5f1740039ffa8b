/*
 * encrypt and decrypt mirror each other: text becomes UTF-8, goes through a cipher built by
 * cipher, and is Base64 encoded, or the same steps run in reverse. Each call builds its own
 * Cipher, so calls share no cipher state.
 */
package com.quavimex.android.utils;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES/ECB/PKCS5Padding over UTF-8 text with Base64 (no line breaks) output. The key is the first
 * 8 UTF-8 bytes of the given string. Used for stored data and for the request field "data".
 */
public class DesUtil {
    public static final String DESKEY = "YOUR_DES_KEY";
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public static String encrypt(String data, String key) throws Exception {
        // PKCS5 padding rounds up to whole 8-byte blocks: 5 bytes of text become 8 cipher bytes
        // and 12 Base64 characters, and 13 bytes become 16 and 24.
        byte[] out = cipher(Cipher.ENCRYPT_MODE, key).doFinal(data.getBytes(UTF_8));
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String decrypt(String data, String key) throws Exception {
        // If the decoded input is not a whole number of 8-byte blocks, doFinal throws; every error
        // is passed on to the caller.
        byte[] out = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(data, Base64.NO_WRAP));
        return new String(out, UTF_8);
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        // A key string shorter than 8 UTF-8 bytes makes DESKeySpec throw InvalidKeyException.
        SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes(UTF_8)));
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(mode, secretKey);
        return cipher;
    }
}
