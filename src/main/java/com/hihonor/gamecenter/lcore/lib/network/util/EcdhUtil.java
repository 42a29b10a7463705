/*
 * Static ECDH helpers on P-256. A fresh key pair is generated, the peer's public key is parsed
 * from Base64 of its X.509 encoding, and the two are combined into an AES key.
 */
package com.hihonor.gamecenter.lcore.lib.network.util;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.KeyAgreement;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * ECDH on P-256. Public keys travel as Base64 of their X.509 encoding; the shared secret is hashed
 * with SHA-256 into an AES-256 key.
 */
public final class EcdhUtil {
    private EcdhUtil() {
    }

    public static KeyPair generateKeyPair() throws GeneralSecurityException {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        // secp256r1 is the standard name of the P-256 curve.
        generator.initialize(new ECGenParameterSpec("secp256r1"));
        return generator.generateKeyPair();
    }

    public static PublicKey parsePublicKey(String base64) throws GeneralSecurityException {
        return KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(Base64Util.decode(base64)));
    }

    public static SecretKey deriveSecretKey(PublicKey peerKey, PrivateKey ownKey) throws GeneralSecurityException {
        KeyAgreement agreement = KeyAgreement.getInstance("ECDH");
        agreement.init(ownKey);
        agreement.doPhase(peerKey, true);
        // Both sides reach the same raw secret from their own private key and the other's public
        // key. SHA-256 turns it into 32 bytes, an AES-256 key.
        byte[] secret = MessageDigest.getInstance("SHA-256").digest(agreement.generateSecret());
        return new SecretKeySpec(secret, "AES");
    }
}
