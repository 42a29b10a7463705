package com.hihonor.adsdk.video.cache.storage;

import java.io.File;

/**
 * Keeps the directory and running size as public fields that subclasses update themselves.
 */
public abstract class BaseCache {
    public static final String TAG = "exo";
    public File cacheDir;
    public long currentSize;

    public abstract void evict(String str);

    public abstract String getFilePath(String str);

    public abstract void initialize();

    public abstract boolean isCached(String str);

    public abstract boolean isReleased();

    public abstract void release();
}
