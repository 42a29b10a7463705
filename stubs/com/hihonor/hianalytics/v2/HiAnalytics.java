/*
 * Stand-in for the analytics SDK's global settings (outside code): keeps the user id that later
 * events are recorded with.
 */
package com.hihonor.hianalytics.v2;

public final class HiAnalytics {
    private static volatile String upid;

    private HiAnalytics() {
    }

    public static void setUPID(String id) {
        upid = id;
    }

    public static String getUPID() {
        return upid;
    }
}
