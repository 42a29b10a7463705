package com.hihonor.adsdk.base.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

import com.hihonor.gamecenter.gcjointsdk.app.AppTraces;

/**
 * Runtime permission checks for the app this SDK runs in.
 */
public final class PermissionUtil {
    private PermissionUtil() {
    }

    /**
     * True when the app holds the fine or the coarse location permission.
     */
    public static boolean hasLocationPermission() {
        Context context = AppTraces.getApplication();
        if (context == null) {
            return false;
        }
        return isGranted(context, Manifest.permission.ACCESS_FINE_LOCATION)
                || isGranted(context, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private static boolean isGranted(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }
}
