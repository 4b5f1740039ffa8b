/*
 * Static helpers built on java.io.File. size and deleteDir recurse through directories, and both
 * treat a directory whose listing fails as having no children.
 */
package com.quavimex.android.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.text.DecimalFormat;

/**
 * Storage locations, directory sizes and size formatting.
 */
public class FileUtil {

    /**
     * The shared external storage root when it is mounted, otherwise the app's private files dir.
     */
    public static File getStoreDir(Context context) {
        // Any state other than mounted, read-only mounting included, falls back to the private
        // files dir.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory();
        }
        return context.getFilesDir();
    }

    /**
     * Total bytes of all files below the path; 0 when it does not exist.
     */
    public static long getDirSize(String path) {
        return size(new File(path));
    }

    private static long size(File file) {
        if (file.isFile()) return file.length();
        long total = 0;
        // listFiles gives null for a missing or unreadable path, which adds 0, so a missing path
        // reports 0 this way.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += size(child);
            }
        }
        return total;
    }

    /**
     * Deletes the directory's contents and then the directory itself.
     */
    public static boolean deleteDir(File dir) {
        // Failed deletions of children are ignored; the result comes only from deleting dir
        // itself, which fails while anything is left inside. When passed a plain file, listFiles
        // is null and the file itself is deleted.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteDir(child);
                } else {
                    child.delete();
                }
            }
        }
        return dir.delete();
    }

    /**
     * For example 0 gives "0B", 1536 gives "1.50KB" and 5242880 gives "5.00MB".
     */
    public static String formatFileSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        // Negative sizes also give "0B"; sizes under 1024 print without decimals, so 1023 gives
        // "1023B".
        if (size <= 0) return "0B";
        if (size < 1024) return size + "B";
        if (size < 1024 * 1024) return df.format(size / 1024.0) + "KB";
        // Each unit is 1024 of the one before it; 1073741824 reaches the last branch and gives
        // "1.00GB".
        if (size < 1024L * 1024 * 1024) return df.format(size / (1024.0 * 1024)) + "MB";
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }
}
