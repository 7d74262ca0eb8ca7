/*
 * Answers whether the device's active network is connected, still connecting, or a connected Wi-Fi
 * network. It asks the ConnectivityManager each time, and a missing manager or no active network
 * counts as offline.
 */
package com.alsadex.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The state of the device's active network connection.
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    private static NetworkInfo getActiveNetwork() {
        ConnectivityManager manager = (ConnectivityManager) BaseContextInitializer.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isConnected() {
        NetworkInfo info = getActiveNetwork();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable() {
        NetworkInfo info = getActiveNetwork();
        // Unlike isConnected, this is also true while the connection is still being set up.
        return info != null && info.isConnectedOrConnecting();
    }

    public static boolean isWifiConnected() {
        NetworkInfo info = getActiveNetwork();
        // Mobile data and every other type give false even when connected.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
