/*
 * Three static boolean checks, each calling a static method of detect.s_c_620hnr and returning its
 * result. When that call throws detect.shngc.s_c_620hnr, the check logs an error under the tag
 * "detect" and returns false instead.
 */
package com.hihonor.gamecenter.gcjointsdk.utils;

import android.content.Context;

public class DetectUtil {

    public static final boolean isRooted() {
        boolean result = false;
        // Only the exception type named in the catch is handled; any other exception from the call
        // reaches the caller.
        try {
            result = com.hihonor.secure.android.common.detect.s_c_620hnr.a();
        } catch (com.hihonor.secure.android.common.detect.shngc.s_c_620hnr e) {
            GCLog.e("detect", "unsupported isRooted : " + e.getLocalizedMessage());
        }
        return result;
    }

    public static final boolean isEmulator() {
        boolean result = false;
        try {
            result = com.hihonor.secure.android.common.detect.s_c_620hnr.b();
        } catch (com.hihonor.secure.android.common.detect.shngc.s_c_620hnr e) {
            GCLog.e("detect", "unsupported isEmulator : " + e.getLocalizedMessage());
        }
        return result;
    }

    public static final boolean isProxy(Context context) {
        boolean result = false;
        try {
            result = com.hihonor.secure.android.common.detect.s_c_620hnr.a(context);
        } catch (com.hihonor.secure.android.common.detect.shngc.s_c_620hnr e) {
            GCLog.e("detect", "unsupported isProxy : " + e.getLocalizedMessage());
        }
        return result;
    }
}
