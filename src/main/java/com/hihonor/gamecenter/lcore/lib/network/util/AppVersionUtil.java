/*
 * Reads the versionCode of the running package. Returns 0, after logging the error, when the
 * lookup fails.
 */
package com.hihonor.gamecenter.lcore.lib.network.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Version code of the host app, sent as the apkVer header.
 */
public final class AppVersionUtil {
    private AppVersionUtil() {
    }

    public static int getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            CryptoLogger.error("app version not found: " + e.getMessage());
            return 0;
        }
    }
}
