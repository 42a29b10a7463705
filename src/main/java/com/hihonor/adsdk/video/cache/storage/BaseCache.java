/*
 * Abstract key-based cache over a directory, with the lifecycle hooks initialize, release and
 * isReleased left to subclasses.
 */
package com.hihonor.adsdk.video.cache.storage;

import java.io.File;

public abstract class BaseCache {
    public static final String TAG = "exo";
    public File cacheDir;
    /**
     * Nothing here updates it; subclasses maintain it.
     */
    public long currentSize;

    public abstract void evict(String key);

    public abstract String getFilePath(String key);

    public abstract void initialize();

    public abstract boolean isCached(String key);

    public abstract boolean isReleased();

    public abstract void release();
}
