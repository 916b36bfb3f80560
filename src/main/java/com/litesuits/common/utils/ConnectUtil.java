package com.litesuits.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state.
 */
public class ConnectUtil {
    /**
     * True when there is an active network and it is connected.
     */
    public static boolean isActive(Context context) {
        // Needs a Context that can reach the system services; with no active network
        // getActiveNetworkInfo() gives null, which reads as false.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
