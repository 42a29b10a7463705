/*
 * Reports whether any network the ConnectivityManager lists is currently in the CONNECTED state,
 * using the shared application context.
 */
package com.hihonor.gamecenter.lcore.lib.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.hihonor.gamecenter.gcjointsdk.app.AppTraces;

/**
 * This class is a network tool class
 *
 */
public final class NetworkUtil {

    public static final NetworkUtil instance = new NetworkUtil();

    private NetworkUtil() {
    }

    /**
     * isNetworkConnected
     *
     * @return Whether to connect to network
     */
    public final boolean isNetworkConnected() {
        Context context = AppTraces.INSTANCE.getApplication();
        Object object = context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // If the service is missing or has an unexpected type, the method skips straight to
        // returning false.
        if (object != null && object instanceof ConnectivityManager) {
            NetworkInfo[] networkInfoArr = ((ConnectivityManager) object).getAllNetworkInfo();
            int length = networkInfoArr.length;
            for (int i = 0; i < length; i++) {
                Object networkInfo = networkInfoArr[i];
                Object state = ((NetworkInfo) networkInfo).getState();
                Object connected = NetworkInfo.State.CONNECTED;
                // The first network found connected ends the scan with true. An empty array, or a
                // list with no connected network, gives false. State is an enum, so comparing by
                // reference is exact.
                if (state == connected) {
                    return true;
                }
            }
        }
        return false;
    }

}
