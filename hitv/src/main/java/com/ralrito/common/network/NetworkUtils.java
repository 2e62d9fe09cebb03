/*
 * Maps the active network from ConnectivityManager to a NetworkType. No connection gives
 * TYPE_NONE, Wi-Fi and Ethernet both give TYPE_WIFI, mobile gives TYPE_MOBILE, and anything else
 * gives TYPE_UNKNOWN.
 */
package com.ralrito.common.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The kind of the active connection.
 */
public class NetworkUtils {

    public static NetworkType getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A network that exists but is not yet connected counts as no network.
        if (info == null || !info.isConnected()) {
            return NetworkType.TYPE_NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
            // Ethernet is grouped with Wi-Fi, so isWifiConnected is also true on a wired
            // connection.
            case ConnectivityManager.TYPE_ETHERNET:
                return NetworkType.TYPE_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NetworkType.TYPE_MOBILE;
            default:
                return NetworkType.TYPE_UNKNOWN;
        }
    }

    public static boolean isWifiConnected(Context context) {
        return getNetworkType(context) == NetworkType.TYPE_WIFI;
    }
}
