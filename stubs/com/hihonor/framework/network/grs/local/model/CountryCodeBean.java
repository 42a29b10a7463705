/*
 * Stand-in for the routing SDK's country helper (outside code).
 */
package com.hihonor.framework.network.grs.local.model;

import android.os.Build;

public final class CountryCodeBean {
    private CountryCodeBean() {
    }

    /**
     * True from Android P (API 28) on.
     */
    public static boolean isUpPVersion() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }
}
