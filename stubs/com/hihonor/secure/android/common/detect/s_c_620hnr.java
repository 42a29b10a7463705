// Stand-in for the device-security SDK's detector (outside code; the names are the ones its
// callers use). It reports only what it can check locally: a su binary or test-keys build (root),
// the usual emulator build values, and a proxy set for the process.
package com.hihonor.secure.android.common.detect;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.io.File;

public final class s_c_620hnr {
    private static final String[] SU_PATHS = {
        "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sbin/su", "/vendor/bin/su", "/su/bin/su"
    };

    private s_c_620hnr() {
    }

    /**
     * Rooted: a su binary in one of the usual places, or a build signed with test keys.
     */
    public static boolean a() throws com.hihonor.secure.android.common.detect.shngc.s_c_620hnr {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return Build.TAGS != null && Build.TAGS.contains("test-keys");
    }

    /**
     * Emulator: the build values the platform's emulators report.
     */
    public static boolean b() throws com.hihonor.secure.android.common.detect.shngc.s_c_620hnr {
        return startsWith(Build.FINGERPRINT, "generic")
                || contains(Build.MODEL, "Emulator")
                || contains(Build.MODEL, "Android SDK built for")
                || "goldfish".equals(Build.HARDWARE)
                || "ranchu".equals(Build.HARDWARE);
    }

    /**
     * Proxy: an HTTP proxy host set for this process.
     */
    public static boolean a(Context context) throws com.hihonor.secure.android.common.detect.shngc.s_c_620hnr {
        return !TextUtils.isEmpty(System.getProperty("http.proxyHost"));
    }

    private static boolean startsWith(String value, String prefix) {
        return value != null && value.startsWith(prefix);
    }

    private static boolean contains(String value, String part) {
        return value != null && value.contains(part);
    }
}
