/*
 * Writes each message of the ex-download request encryption to the SDK log at error level, under
 * one fixed tag.
 */
package com.hihonor.gamecenter.exdownload.crypto;

import com.hihonor.gamecenter.gcjointsdk.utils.GCLog;

/**
 * Log of the ex-download request encryption.
 */
public final class CryptoLogger {
    private static final String TAG = "ExDownloadCrypto";

    private CryptoLogger() {
    }

    public static void log(String message) {
        GCLog.e(TAG, message);
    }
}
