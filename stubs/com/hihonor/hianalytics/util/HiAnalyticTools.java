/*
 * Stand-in for the analytics SDK's tools (outside code): keeps the log level asked for.
 */
package com.hihonor.hianalytics.util;

import android.content.Context;

public final class HiAnalyticTools {
    private static volatile int logLevel = -1;

    private HiAnalyticTools() {
    }

    public static void enableLog(Context context, int level) {
        logLevel = level;
    }

    public static int getLogLevel() {
        return logLevel;
    }
}
