package com.hihonor.gamecenter.lcore.lib.network.util;

import java.util.Base64;

/**
 * Standard Base64 without line breaks, as the encrypted packets and the exchanged keys carry it.
 */
public final class Base64Util {
    private Base64Util() {
    }

    public static String encode(byte[] data) {
        return data == null ? null : Base64.getEncoder().encodeToString(data);
    }

    public static byte[] decode(String text) {
        return text == null ? null : Base64.getDecoder().decode(text);
    }
}
