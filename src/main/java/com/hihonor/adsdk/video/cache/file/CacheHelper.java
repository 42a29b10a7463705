package com.hihonor.adsdk.video.cache.file;

/**
 * The cache helper a {@link com.hihonor.adsdk.video.cache.CacheFileFactory} is built with; the
 * factory only keeps it.
 */
public interface CacheHelper {
}
