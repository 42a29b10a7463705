/*
 * Sends the response interceptors' info and error messages to GCLog under one fixed tag.
 */
package com.hihonor.gamecenter.lcore.lib.network.util;

import com.hihonor.gamecenter.gcjointsdk.utils.GCLog;

/**
 * Log of the response interceptors.
 */
public final class LogUtil {
    private static final String TAG = "NetIntercept";

    private LogUtil() {
    }

    public static void info(String message) {
        GCLog.i(TAG, message);
    }

    public static void error(String message) {
        GCLog.e(TAG, message);
    }
}
