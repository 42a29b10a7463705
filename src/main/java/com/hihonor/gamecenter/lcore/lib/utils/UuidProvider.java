package com.hihonor.gamecenter.lcore.lib.utils;

import android.content.Context;
import android.text.TextUtils;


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
        // Lookup order is memory, then the preference store, then a new random UUID that is
        // persisted. Once written, the same value is returned after restarts.
        if (!TextUtils.isEmpty(cachedUuid)) {
            return cachedUuid;
        } else {
            GcPreferenceStore keyValueStore = GcPreferenceStore.INSTANCE;
            cachedUuid = keyValueStore.readValue(KEY_UUID);
            if (!TextUtils.isEmpty(cachedUuid)) {
                return cachedUuid;
            } else {
                // Reached only when neither memory nor the store holds a non-empty value.
                cachedUuid = UUID.randomUUID().toString();
                keyValueStore.saveValue(KEY_UUID, cachedUuid);
                return cachedUuid;
            }
        }
    }
}
