package com.hihonor.adsdk.video;

/**
 * Build 配置类
 *
 */
public final class BuildConfig {
    /** 是否DEBUG版本 */
    public static final boolean DEBUG = false;

    /** 应用程序ID */
    public static final String APPLICATION_ID = "com.hihonor.adsdk.video";

    /** BUILD TYPE */
    public static final String BUILD_TYPE = "release";

    /** FLAVOR */
    public static final String FLAVOR = "env_prod";

    /** 版本名 */
    public static final String VERSION_NAME = "1.0.18.300";

    /** 版本代码 */
    public static final String VERSION_CODE = "10018300";
    public static final boolean FLAG_E = true;
    public static final boolean FLAG_H = false;
    public static final boolean FLAG_I = true;
    public static final boolean FLAG_J = true;
    public static final boolean FLAG_K = false;
}
