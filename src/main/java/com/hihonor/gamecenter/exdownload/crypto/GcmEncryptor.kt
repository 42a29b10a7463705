/*
 * Encrypts a UTF-8 string with AES/GCM, using the raw UTF-8 bytes of a string resource as the key,
 * and returns Base64 text. encrypt loads the secret and passes it to encryptWithKey. That method
 * packs a 4-byte big-endian IV length, the IV and the ciphertext into one buffer before encoding
 * it. Any exception is logged and yields an empty string.
 */
package com.hihonor.gamecenter.exdownload.crypto

import android.content.Context
import android.util.Base64
import com.hihonor.gamecenter.gcjointsdk.sdk.R
import java.nio.ByteBuffer
import java.nio.charset.StandardCharsets
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

/**
 * AES/GCM/NoPadding 加密实现。
 */
object GcmEncryptor {

    /**
     * 从资源文件获取密钥字符串。
     */
    private fun loadSecret(context: Context): String {
        return context.getString(R.string.gamecenter_sdk_exdownload)
    }

    /**
     * 将密钥字符串转换为 AES SecretKey。
     */
    private fun buildAesKey(secret: String): SecretKey {
        // The bytes are used as they are, so they must number 16, 24 or 32; otherwise cipher.init
        // throws and the caller gets an empty string.
        return SecretKeySpec(secret.toByteArray(StandardCharsets.UTF_8), "AES")
    }

    /**
     * 加密（使用资源文件中的密钥）。
     *
     * @param data    待加密的明文字符串
     * @param context Android Context
     * @return Base64 编码后的加密字符串，格式为: [IV_LENGTH(4)][IV][CIPHER_TEXT]；失败返回空字符串
     */
    fun encrypt(data: String, context: Context): String {
        val secret = loadSecret(context)
        return encryptWithKey(data, secret)
    }

    /**
     * 加密（使用指定密钥）。
     */
    private fun encryptWithKey(data: String, secret: String): String {
        return try {
            val secretKey = buildAesKey(secret)
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            cipher.init(Cipher.ENCRYPT_MODE, secretKey)

            // No IV is passed to init, so the provider generates one; it is read back here because
            // decryption needs it.
            val iv = cipher.iv
            val encrypted = cipher.doFinal(data.toByteArray(StandardCharsets.UTF_8))

            // For example, a 12-byte IV and 5 plaintext bytes give 4 + 12 + 21 = 37 bytes, since
            // GCM appends a 16-byte tag by default.
            val combined = ByteBuffer.allocate(4 + iv.size + encrypted.size)
            combined.putInt(iv.size)
            combined.put(iv)
            combined.put(encrypted)

            val byteArray = combined.array()
            encodeBase64(byteArray)
        } catch (e: Exception) {
            CryptoLogger.log("encrypt Exception: ${e.message}")
            ""
        }
    }

    /**
     * 使用 Android Base64 (DEFAULT) 编码。
     */
    private fun encodeBase64(data: ByteArray): String {
        // DEFAULT inserts line breaks into long output, so the string can span several lines.
        return Base64.encodeToString(data, Base64.DEFAULT)
    }
}
