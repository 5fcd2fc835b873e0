package com.belmerix.bionimeutils;

import android.content.Context;

/**
 * Connectivity check used by the verify-code screens; same answer as
 * {@link com.belmerix.gp920beta.utilities.NetworkUtil#getConnectivityEnable(Context)}.
 */
public class NetworkUtil {

    private NetworkUtil() {
    }

    public static boolean getConnectivityEnable(Context context) {
        return com.belmerix.gp920beta.utilities.NetworkUtil.getConnectivityEnable(context);
    }
}
