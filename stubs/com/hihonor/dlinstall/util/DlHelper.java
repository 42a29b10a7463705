/*
 * Stand-in for the market download-install SDK's helper (outside code): the uuid its cache keys
 * start with, once known in this process.
 */
package com.hihonor.dlinstall.util;

public final class DlHelper {
    public static String uuid;

    private DlHelper() {
    }
}
