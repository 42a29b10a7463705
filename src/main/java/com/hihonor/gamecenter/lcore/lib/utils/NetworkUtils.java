package com.hihonor.gamecenter.lcore.lib.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network facts reported with analytics events.
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    /**
     * The ConnectivityManager type of the active network (e.g. TYPE_WIFI, TYPE_MOBILE), or -1 when
     * there is none.
     */
    public static int getNetworkType(Context context) {
        Object service = context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!(service instanceof ConnectivityManager)) {
            return -1;
        }
        NetworkInfo info = ((ConnectivityManager) service).getActiveNetworkInfo();
        return info == null || !info.isConnected() ? -1 : info.getType();
    }
}
