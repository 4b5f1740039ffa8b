/*
 * Finds or makes cache folders and measures and formats their sizes. External storage is preferred
 * when it is mounted, with the internal cache as fallback. getFolderSize adds up file lengths
 * through the whole tree, and getFormatSize turns a byte count into a short label.
 */
package com.velmenex.velmenexQ.app.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * Cache folders and their sizes.
 */
public class FileUtils {

    /**
     * A folder of the given name under the external cache when there is an SD card, else under the
     * internal cache.
     */
    public static File getIndividualCacheDirectory(Context context, String name) {
        // getExternalCacheDir can still be null when the card is mounted, so it is checked before
        // use.
        File root = hasSDCard() && context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File dir = new File(root, name);
        if (!dir.exists()) {
            // mkdirs also creates missing parent folders.
            dir.mkdirs();
        }
        return dir;
    }

    public static boolean hasSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static long getFolderSize(File file) {
        long size = 0;
        // A null or missing path counts as 0 bytes.
        if (file == null || !file.exists()) {
            return size;
        }
        if (file.isFile()) {
            return file.length();
        }
        // listFiles gives null when the folder cannot be read, and such a folder adds nothing.
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                // Recurses through each subfolder, so deep trees add stack depth.
                size += getFolderSize(child);
            }
        }
        return size;
    }

    public static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            // Anything under 1024 bytes, 0 included, shows as "0K".
            return "0K";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // Steps of 1024, rounded half up to two places. For example, 1536 bytes gives "1.50KB"
            // and 3 MiB gives "3.00MB".
            return new BigDecimal(kiloByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return new BigDecimal(megaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        return new BigDecimal(gigaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
    }
}
