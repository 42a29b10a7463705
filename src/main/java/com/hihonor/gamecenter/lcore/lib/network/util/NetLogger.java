package com.hihonor.gamecenter.lcore.lib.network.util;

import com.hihonor.gamecenter.gcjointsdk.utils.GCLog;

/**
 * Log of the built-in HTTP client. Silent until enable is called.
 */
public final class NetLogger {
    private static final String TAG = "NetLogger";
    private static volatile boolean enabled;

    private NetLogger() {
    }

    public static void enable() {
        enabled = true;
    }

    public static void log(String message) {
        if (enabled) {
            GCLog.i(TAG, message);
        }
    }
}
