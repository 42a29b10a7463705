/*
 * Forwards debug, info and error messages to GCLog under one fixed tag.
 */
package com.hihonor.gamecenter.lcore.lib.network.util;

import com.hihonor.gamecenter.gcjointsdk.utils.GCLog;

/**
 * Log of the key exchange and packet encryption.
 */
public final class CryptoLogger {
    /**
     * Lets key exchange logs be filtered apart from other network logs.
     */
    private static final String TAG = "NetCrypto";

    private CryptoLogger() {
    }

    public static void debug(String message) {
        GCLog.d(TAG, message);
    }

    public static void info(String message) {
        GCLog.i(TAG, message);
    }

    public static void error(String message) {
        GCLog.e(TAG, message);
    }
}
