package com.hihonor.gamecenter.lcore.lib.utils;

import android.content.Context;
import android.text.TextUtils;

import com.hihonor.gamecenter.lcore.lib.data.prefs.KeyValueStore;

import java.util.UUID;

/**
 * UuidProvider
 *
 */
public class UuidProvider {

    /**
     * KEY_UUID
     */
    private static final String KEY_UUID = "KYE_UUID";

    /**
     * 缓存UUID
     */
    private static String cachedUuid = "";

    /**
     * getUuid
     */
    public static String getUuid(Context context) {
        // Lookup order is memory, then the KeyValueStore, then a new random UUID that is
        // persisted. Once written, the same value is returned after restarts.
        if (!TextUtils.isEmpty(cachedUuid)) {
            return cachedUuid;
        } else {
            KeyValueStore keyValueStore = new KeyValueStore(context);
            cachedUuid = keyValueStore.getString(KEY_UUID, null);
            if (!TextUtils.isEmpty(cachedUuid)) {
                return cachedUuid;
            } else {
                // Reached only when neither memory nor the store holds a non-empty value.
                cachedUuid = UUID.randomUUID().toString();
                keyValueStore.putString(KEY_UUID, cachedUuid);
                return cachedUuid;
            }
        }
    }
}
