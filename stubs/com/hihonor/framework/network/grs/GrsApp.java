/*
 * Stand-in for the routing SDK's app settings (outside code). The issue country is the system
 * property "grs.issue.country" when a run sets it, else the device's "ro.product.locale.region",
 * else "CN".
 */
package com.hihonor.framework.network.grs;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.hihonor.framework.common.SystemProperty;

import java.util.Locale;

public final class GrsApp {
    private static final GrsApp INSTANCE = new GrsApp();

    private GrsApp() {
    }

    public static GrsApp getInstance() {
        return INSTANCE;
    }

    /**
     * The device brand in lower case followed by sep, used to name the preference files.
     */
    public String getBrand(String sep) {
        String brand = Build.BRAND == null ? "" : Build.BRAND.toLowerCase(Locale.ROOT);
        return brand + sep;
    }

    public String getIssueCountryCode(Context context) {
        String country = System.getProperty("grs.issue.country");
        if (TextUtils.isEmpty(country)) {
            country = SystemProperty.invoke("get", "ro.product.locale.region", "android.os.SystemProperties", "");
        }
        return TextUtils.isEmpty(country) ? "CN" : country.toUpperCase(Locale.ROOT);
    }
}
