/*
 * Asks the connectivity service for the active network; a missing service or no active network
 * reads as offline.
 */
package com.quavimex.android.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state checks.
 */
public class NetUtils {

    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Requires a connection that is established, not one that is still connecting.
        return info != null && info.isConnected();
    }
}
