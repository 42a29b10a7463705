/*
 * Four consecutive integer codes, 30058 to 30061, of the kind CacheException keeps in errorCode.
 */
package com.hihonor.adsdk.video.cache;

public interface ErrorCodes {
    public static final int ERROR_CODE_1 = 30058;
    public static final int ERROR_CODE_2 = 30059;
    public static final int ERROR_CODE_3 = 30060;
    public static final int ERROR_CODE_4 = 30061;
}
