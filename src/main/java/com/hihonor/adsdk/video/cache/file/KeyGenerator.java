package com.hihonor.adsdk.video.cache.file;

/**
 * Turns a cache key (such as a video URL) into the name of its cache file.
 */
public interface KeyGenerator {
    String generate(String key);
}
