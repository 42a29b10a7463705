/*
 * Maps a cache key to a File under a fixed directory, named by the keyGenerator's output; the
 * helper and prefix are stored for callers, but getCacheFile reads neither of them.
 */
package com.hihonor.adsdk.video.cache;

import com.hihonor.adsdk.video.cache.file.CacheHelper;
import com.hihonor.adsdk.video.cache.file.KeyGenerator;
import java.io.File;

public class CacheFileFactory {
    public final File directory;
    public final CacheHelper helper;
    public final KeyGenerator keyGenerator;
    public final String prefix;

    public CacheFileFactory(File directory, KeyGenerator keyGenerator, CacheHelper cacheHelper, String prefix) {
        this.directory = directory;
        this.keyGenerator = keyGenerator;
        this.helper = cacheHelper;
        this.prefix = prefix;
    }

    // The file name inside the cache directory is derived from the given key.
    public File getCacheFile(String key) {
        // Building the File only forms a path; nothing is created or checked on disk.
        return new File(this.directory, this.keyGenerator.generate(key));
    }
}
