/*
 * Seals and opens packets with AES-GCM. encrypt uses a fresh random IV per packet and returns it
 * as the header, with the raw ciphertext and tag as the body. decrypt takes that IV and a body
 * holding Base64 text. Every failure gives null.
 */
package com.hihonor.gamecenter.lcore.lib.network.util;

import com.hihonor.gamecenter.lcore.lib.network.client.PacketData;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/GCM packets: the header is the 12-byte IV, the body the ciphertext with its 128-bit tag.
 * Returns null when the key is missing or the crypto fails.
 */
public final class PacketCipher {
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    /**
     * A new random 12-byte IV per packet matters: reusing an IV under the same key breaks GCM's
     * secrecy and integrity.
     */
    private static final int IV_LENGTH = 12;
    /**
     * doFinal appends the 16-byte tag, so the body is 16 bytes longer than the plaintext.
     */
    private static final int TAG_BITS = 128;
    private static final SecureRandom RANDOM = new SecureRandom();

    private PacketCipher() {
    }

    public static PacketData encrypt(byte[] key, byte[] plain) {
        // The key must be 16, 24 or 32 bytes long; any other length makes init throw, which ends
        // in null.
        if (key == null || key.length == 0 || plain == null) {
            return null;
        }
        try {
            byte[] iv = new byte[IV_LENGTH];
            RANDOM.nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(TAG_BITS, iv));
            PacketData packet = new PacketData();
            packet.setHeader(iv);
            packet.setBody(cipher.doFinal(plain));
            return packet;
        } catch (Exception e) {
            CryptoLogger.error("encrypt packet failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * body holds the text of the Base64 ciphertext, as the response carries it.
     */
    public static byte[] decrypt(byte[] header, byte[] key, byte[] body) {
        if (key == null || key.length == 0 || header == null || body == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // header must be the IV that sealed the packet.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(TAG_BITS, header));
            // The body's UTF-8 text is trimmed of surrounding whitespace and Base64-decoded.
            // doFinal then checks the tag, so a wrong key or altered data throws and gives null.
            return cipher.doFinal(Base64Util.decode(new String(body, StandardCharsets.UTF_8).trim()));
        } catch (Exception e) {
            CryptoLogger.error("decrypt packet failed: " + e.getMessage());
            return null;
        }
    }
}
