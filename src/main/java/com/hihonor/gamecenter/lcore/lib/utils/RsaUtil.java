/*
 * Encrypts a string with an RSA public key given as Base64 X.509 bytes. It uses OAEP with a
 * SHA-256 digest, MGF1 over SHA-1 and the default empty label, and returns Base64. Any exception
 * returns "".
 */
package com.hihonor.gamecenter.lcore.lib.utils;

import com.hihonor.gamecenter.common.codec.Base64Codec;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;

public class RsaUtil {
    public static String encrypt(String data, String publicKeyBase64) {
        try {
            byte[] keyBytes = Base64Codec.getDecoder().decode(publicKeyBase64);
            Cipher instance = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
            RSAPublicKey rsaPublicKey = (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            instance.init(1, rsaPublicKey, new OAEPParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA1, PSource.PSpecified.DEFAULT));
            // OAEP limits the input size. With a 2048-bit key and SHA-256, at most 256 - 2*32 - 2
            // = 190 UTF-8 bytes fit; longer input throws and yields "".
            return Base64Codec.getEncoder().encodeToString(instance.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return "";
        }
    }
}
