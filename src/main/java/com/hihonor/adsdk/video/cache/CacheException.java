/*
 * Checked exception for cache failures that carries an optional integer errorCode; every
 * constructor appends the same fixed suffix to its message text.
 */
package com.hihonor.adsdk.video.cache;

public class CacheException extends Exception {
    private static final String VERSION_SUFFIX = ". Version: 1.0.18.300";
    /**
     * Stays 0 when built by a constructor that takes no code.
     */
    private int errorCode;

    public CacheException(String str) {
        super(str + ". Version: 1.0.18.300");
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public CacheException(int code, String str) {
        super(str + ". Version: 1.0.18.300");
        this.errorCode = code;
    }

    public CacheException(String str, Throwable th) {
        super(str + ". Version: 1.0.18.300", th);
    }

    public CacheException(int code, String str, Throwable th) {
        super(str + ". Version: 1.0.18.300", th);
        this.errorCode = code;
    }

    /**
     * Uses fixed placeholder text instead of the cause's message.
     */
    public CacheException(Throwable th) {
        super("No explanation error. Version: 1.0.18.300", th);
    }

    public CacheException(int i, Throwable th) {
        super("No explanation error. Version: 1.0.18.300", th);
        this.errorCode = i;
    }
}
