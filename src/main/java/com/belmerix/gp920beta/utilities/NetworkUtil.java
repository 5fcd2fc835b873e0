/*
 * Static helpers over the system ConnectivityManager. One reports whether the active network can
 * reach the internet; the other two add and remove a callback that follows the system default
 * network. Each call gets the manager from the given context and does nothing, or returns false,
 * when the context, callback or manager is null. A caller must pass the same callback object to
 * unregister that it passed to register.
 */
package com.belmerix.gp920beta.utilities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

/**
 * Network state helpers: whether a usable connection exists, and (un)registering a callback on
 * the system default network.
 */
public class NetworkUtil {

    private NetworkUtil() {
    }

    public static boolean getConnectivityEnable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        // From API 23 the check reads the active Network's capabilities, so a connected network
        // without the internet capability counts as unavailable. Older versions use the
        // NetworkInfo connected flag instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Network network = cm.getActiveNetwork();
            if (network == null) {
                return false;
            }
            NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
            return capabilities != null
                    && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void registerDefaultNetworkCallback(Context context, ConnectivityManager.NetworkCallback callback) {
        if (context == null || callback == null) {
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Below API 24 nothing is registered, so the callback never fires there.
        if (cm != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cm.registerDefaultNetworkCallback(callback);
        }
    }

    public static void unregisterNetworkCallback(Context context, ConnectivityManager.NetworkCallback callback) {
        if (context == null || callback == null) {
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            try {
                cm.unregisterNetworkCallback(callback);
            } catch (IllegalArgumentException ignored) {
                // callback was never registered
            }
        }
    }
}
