/*
 * Storage checks and deletion, each taking an Android Context: availability, existence, validity
 * against a second string, and hashing.
 */
package com.hihonor.adsdk.video.cache;

import android.content.Context;

public interface StorageHelper {
    void deleteFile(Context context, String str);

    String getFileHash(Context context, String str);

    boolean isAvailable(Context context);

    boolean isFileExists(Context context, String str);

    boolean isFileValid(Context context, String str, String str2);
}
