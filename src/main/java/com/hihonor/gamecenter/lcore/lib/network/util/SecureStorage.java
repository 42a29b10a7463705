/*
 * Keeps byte values as Base64 text encrypted by AesGcmCipher in one private preferences file.
 * Until init is called, load returns null and save and remove do nothing.
 */
package com.hihonor.gamecenter.lcore.lib.network.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.hihonor.gamecenter.lcore.lib.utils.AesGcmCipher;

/**
 * Byte values kept in private preferences, Base64-encoded and encrypted with the SDK's AES-GCM
 * key. A value that cannot be decrypted loads as null.
 */
public final class SecureStorage {
    private static final String SP_NAME = "gcjoint_secure_storage";
    private static volatile SharedPreferences preferences;

    private SecureStorage() {
    }

    public static void init(Context context) {
        // Only the first init takes effect. It uses the application context, so the preferences
        // outlive any activity passed in.
        if (preferences == null) {
            preferences = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
    }

    public static byte[] load(String key) {
        if (preferences == null) {
            return null;
        }
        // A missing key reads as empty and loads as null.
        String stored = preferences.getString(key, "");
        if (TextUtils.isEmpty(stored)) {
            return null;
        }
        // An empty decryption result is taken as a failed decrypt and loads as null.
        String plain = AesGcmCipher.INSTANCE.decrypt(stored);
        return TextUtils.isEmpty(plain) ? null : Base64Util.decode(plain);
    }

    public static void save(String key, byte[] value) {
        if (preferences != null && value != null) {
            // apply writes asynchronously; a null value is ignored rather than removing the key.
            preferences.edit().putString(key, AesGcmCipher.INSTANCE.encrypt(Base64Util.encode(value))).apply();
        }
    }

    public static void remove(String key) {
        if (preferences != null) {
            preferences.edit().remove(key).apply();
        }
    }
}
