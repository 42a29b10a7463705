/*
 * Encrypts and decrypts strings with AES-GCM and carries the result as Base64 text. The public
 * encrypt and decrypt read a key string from the app resources and pass false for the keystore
 * flag, so the key is the UTF-8 bytes of that string. Ciphertext is framed as a 4-byte IV length,
 * then the IV, then the GCM output, and decryptWith parses that same frame. Every failure is
 * logged and returned as "", so an empty result can mean failure.
 */
package com.hihonor.gamecenter.lcore.lib.utils;

import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.util.Base64;

import com.hihonor.gamecenter.gcjointsdk.app.AppTraces;
import com.hihonor.gamecenter.gcjointsdk.utils.GCLog;
import com.hihonor.gamecenter.gcjointsdk.utils.ResourceLoaderKt;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import kotlin.jvm.internal.Intrinsics;

/**
 * <pre>
 * desc   : AES加解密工具类
 * </pre>
 */
public final class AesGcmCipher {

    public static final AesGcmCipher INSTANCE;

    static {
        INSTANCE = new AesGcmCipher();
    }

    private AesGcmCipher() {
    }

    /**
     * With the flag set on API 23 or later, the alias names an AndroidKeyStore entry, and a
     * missing entry is generated under that alias. Otherwise the alias text is the raw AES key, so
     * its UTF-8 length must be 16, 24 or 32 bytes, or Cipher.init throws and the caller returns
     * "".
     */
    private SecretKey loadOrCreateKey(String keyAlias, boolean useAndroidKeystore) throws IOException, InvalidAlgorithmParameterException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException {
        if (Build.VERSION.SDK_INT >= 23 && useAndroidKeystore) {
            KeyStore instance = KeyStore.getInstance("AndroidKeyStore");
            instance.load(null);
            Key key = instance.getKey(keyAlias, null);
            return key == null ? getSecretKey(keyAlias) : (SecretKey) key;
        }
        Charset charset = StandardCharsets.UTF_8;
        Intrinsics.checkNotNullExpressionValue(charset, "UTF_8");
        byte[] bytes = keyAlias.getBytes(charset);
        Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
        return new SecretKeySpec(bytes, "AES");
    }

    private SecretKey getSecretKey(String keyAlias) throws NoSuchAlgorithmException, NoSuchProviderException, InvalidAlgorithmParameterException {
        KeyGenerator instance = KeyGenerator.getInstance("AES", "AndroidKeyStore");
        // Purpose 3 allows both encrypt and decrypt. GCM with no padding matches the
        // transformation used by the cipher methods.
        KeyGenParameterSpec build = new KeyGenParameterSpec.Builder(keyAlias, 3).setBlockModes("GCM").setEncryptionPaddings("NoPadding").build();
        instance.init(build);
        SecretKey generateKey = instance.generateKey();
        Intrinsics.checkNotNullExpressionValue(generateKey, "{\n                // 生成密…nerateKey()\n            }");
        return generateKey;
    }

    public String encrypt(String data) {
        Intrinsics.checkNotNullParameter(data, "data");
        return encryptWith(data, getKeyAlias(), false);
    }

    private String encryptWith(String data, String keyAlias, boolean useAndroidKeystore) {
        try {
            Cipher instance = Cipher.getInstance("AES/GCM/NoPadding");
            // Mode 1 is encrypt. No IV is passed, so the provider picks one for this call, and
            // getIV reads it back for the frame.
            instance.init(1, loadOrCreateKey(keyAlias, useAndroidKeystore));
            byte[] iv = instance.getIV();
            byte[] bytes = data.getBytes(StandardCharsets.UTF_8);
            Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
            // Example: with a 12-byte IV and input "abc", doFinal gives 3 ciphertext bytes plus a
            // 16-byte tag (19 bytes), so the buffer is 4 + 12 + 19 = 35 bytes.
            byte[] doFinal = instance.doFinal(bytes);
            // Output layout: IV length (int), IV, ciphertext
            ByteBuffer allocate = ByteBuffer.allocate(iv.length + 4 + doFinal.length);
            allocate.putInt(iv.length);
            allocate.put(iv);
            allocate.put(doFinal);
            byte[] array = allocate.array();
            Intrinsics.checkNotNullExpressionValue(array, "buffer.array()");
            return toBase64(array);
        } catch (Exception e) {
            GCLog.Companion.e(Intrinsics.stringPlus("encrypt Exception: ", (Object) e.getMessage()));
            return "";
        }
    }

    public String decrypt(String data) {
        Intrinsics.checkNotNullParameter(data, "data");
        return decryptWith(data, getKeyAlias(), false);
    }

    private String decryptWith(String data, String keyAlias, boolean useAndroidKeystore) {
        try {
            Cipher instance = Cipher.getInstance("AES/GCM/NoPadding");
            SecretKey loadOrCreateKey = loadOrCreateKey(keyAlias, useAndroidKeystore);
            ByteBuffer wrap = ByteBuffer.wrap(fromBase64(data));
            // The leading int is the IV length, capped above. A negative length, or a frame
            // shorter than it claims, throws and yields "".
            byte[] iv = new byte[kotlin.ranges.RangesKt.coerceAtMost(wrap.getInt(), 61858764)];
            wrap.get(iv);
            byte[] cipherText = new byte[wrap.remaining()];
            wrap.get(cipherText);
            // Mode 2 is decrypt with a 128-bit tag. A changed IV, ciphertext or key makes doFinal
            // throw, and the catch returns "".
            instance.init(2, loadOrCreateKey, new GCMParameterSpec(128, iv));
            byte[] doFinal = instance.doFinal(cipherText);
            Intrinsics.checkNotNullExpressionValue(doFinal, "cipher.doFinal(cipherText)");
            return new String(doFinal, StandardCharsets.UTF_8);
        } catch (Exception e) {
            GCLog.Companion.e(Intrinsics.stringPlus("decrypt Exception: ", (Object) e.getMessage()));
            return "";
        }
    }

    private String toBase64(byte[] data) {
        // Flag 0 is Base64.DEFAULT, and fromBase64 uses the same flag, so the two round-trip.
        String encodeToString = Base64.encodeToString(data, 0);
        Intrinsics.checkNotNullExpressionValue((Object) encodeToString, "encodeToString(data, Base64.DEFAULT)");
        return encodeToString;
    }

    private byte[] fromBase64(String base64) {
        byte[] decode = Base64.decode(base64, 0);
        Intrinsics.checkNotNullExpressionValue(decode, "decode(base64, Base64.DEFAULT)");
        return decode;
    }

    private String getKeyAlias() {
        // The key string is the resource found by name through getStringId, so encrypt and decrypt
        // must see the same resource value to round-trip.
        String string = AppTraces.INSTANCE.getResources().getString(ResourceLoaderKt.getStringId(AppTraces.INSTANCE.getApplication(), "gamecenter_sdk"));
        Intrinsics.checkNotNullExpressionValue((Object) string, "AppTraces.resources.getS…cation,\"gamecenter_sdk\"))");
        return string;
    }
}
