/*
 * Builds a cache key of the form uuid_pkgName_versionCode_millis, such as
 * "<uuid>_com.example_-1_<millis>". The UUID is looked up first in DlHelper.uuid, then in the
 * "download_install_cache" preferences under "KYE_UUID". If neither has one, a random UUID is
 * made, saved to those preferences and kept in DlHelper.uuid.
 */
package com.hihonor.dlinstall.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class CacheKeyFactory {
    public static final CacheKeyFactory INSTANCE = new CacheKeyFactory();

    // Bit 4 of defaultMask means targetVersionCode was not given and falls back to -1
    public static String buildCacheKey(CacheKeyFactory factory, Context context, String pkgName,
            int targetVersionCode, int defaultMask) {
        // A mask of 4 gives version -1 whatever value was passed; a mask of 0 keeps the passed
        // value.
        if ((defaultMask & 4) != 0) {
            targetVersionCode = -1;
        }
        String uuid = DlHelper.uuid;
        // A UUID read back from preferences is not stored in DlHelper.uuid, so later calls read
        // the preferences again until a new UUID is generated.
        if (uuid == null || uuid.length() == 0) {
            uuid = null;
            if (SpHelper.preferences == null) {
                // Mode 0 is Context.MODE_PRIVATE; the preferences object is made lazily and shared
                // through SpHelper.
                SpHelper.preferences = context.getSharedPreferences("download_install_cache", 0);
            }
            SharedPreferences preferences = SpHelper.preferences;
            if (preferences != null) {
                uuid = preferences.getString("KYE_UUID", null);
            }
            if (uuid == null || uuid.length() == 0) {
                uuid = UUID.randomUUID().toString();
                if (SpHelper.preferences == null) {
                    SpHelper.preferences = context.getSharedPreferences("download_install_cache", 0);
                }
                SharedPreferences storedPreferences = SpHelper.preferences;
                if (storedPreferences != null) {
                    SharedPreferences.Editor editor = storedPreferences.edit();
                    editor.putString("KYE_UUID", uuid);
                    // apply() writes to disk asynchronously, but the in-memory value is available
                    // at once.
                    editor.apply();
                }
                DlHelper.uuid = uuid;
            }
        }
        // The millisecond suffix makes two calls with the same package and version differ unless
        // they fall in the same millisecond.
        return uuid + "_" + pkgName + "_" + targetVersionCode + "_" + System.currentTimeMillis();
    }
}
