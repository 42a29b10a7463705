/*
 * Callback told the key of each entry a cache evicts.
 */
package com.hihonor.adsdk.video.cache.storage;

public interface EvictionListener {
    void onKeyEvicted(String key);
}
