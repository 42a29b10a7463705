/*
 * Cache limits: 52428800 bytes (50 MiB) and ten entries.
 */
package com.hihonor.adsdk.video.cache;

public interface CacheConfig {
    public static final long MAX_CACHE_BYTES = 52428800;
    public static final int MAX_CACHE_COUNT = 10;
}
