package com.hihonor.gamecenter.common.codec;

import java.util.Base64;

/**
 * The standard Base64 coders (RFC 4648, no line breaks) used for keys and ciphertext.
 */
public final class Base64Codec {
    private Base64Codec() {
    }

    public static Base64.Decoder getDecoder() {
        return Base64.getDecoder();
    }

    public static Base64.Encoder getEncoder() {
        return Base64.getEncoder();
    }
}
