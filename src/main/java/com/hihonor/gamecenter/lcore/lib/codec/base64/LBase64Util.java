package com.hihonor.gamecenter.lcore.lib.codec.base64;

import android.util.Base64;

/**
 * Base64 of cookie payloads: standard alphabet, one line.
 */
public final class LBase64Util {
    private LBase64Util() {
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
