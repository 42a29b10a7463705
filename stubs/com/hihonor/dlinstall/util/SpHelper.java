/*
 * Stand-in for the market download-install SDK's preference holder (outside code): the
 * "download_install_cache" preferences, once opened.
 */
package com.hihonor.dlinstall.util;

import android.content.SharedPreferences;

public final class SpHelper {
    public static SharedPreferences preferences;

    private SpHelper() {
    }
}
