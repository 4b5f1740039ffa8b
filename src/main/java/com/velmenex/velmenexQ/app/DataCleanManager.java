/*
 * Empties cache directories by recursive deletion; cleanInternalCache applies this to the app's
 * internal cache dir.
 */
package com.velmenex.velmenexQ.app;

import android.content.Context;

import java.io.File;

/**
 * 清除缓存: empties cache folders, keeping the folders themselves.
 */
public class DataCleanManager {

    /**
     * Deletes everything inside the directory (sub-folders with their contents); a missing
     * directory or a plain file is left alone.
     */
    public static void deleteFilesByDirectory(File directory) {
        if (directory != null && directory.isDirectory()) {
            File[] items = directory.listFiles();
            // listFiles gives null on an I/O error, and that case is treated as an empty folder.
            if (items != null) {
                for (File item : items) {
                    // The sub-folder is emptied first because File.delete fails on a non-empty
                    // directory. A failed delete is ignored and the loop goes on.
                    deleteFilesByDirectory(item);
                    item.delete();
                }
            }
        }
    }

    /**
     * 清除本应用内部缓存 (/data/data/package/cache)
     */
    public static void cleanInternalCache(Context context) {
        deleteFilesByDirectory(context.getCacheDir());
    }
}
