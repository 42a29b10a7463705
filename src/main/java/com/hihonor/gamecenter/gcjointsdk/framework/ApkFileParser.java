/*
 * Reads package metadata from APK files on disk through the platform PackageManager without
 * installing them, and remembers each result per path and flag. getPackageInfo compares the file's
 * current modification time and size with the stamp stored for a cached entry, reusing the entry
 * only on a match and otherwise parsing again. getVersionCode calls it with flag 0 and turns any
 * failure into -1. The two static maps share one key and are written together.
 */
package com.hihonor.gamecenter.gcjointsdk.framework;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

/**
 * 描述:解析apk文件，获得PackageInfo、versionCode等信息
 */
public final class ApkFileParser {
    public static final ApkFileParser INSTANCE = new ApkFileParser();
    private ApkFileParser() {

    }
    private static final String TAG = "ApkFileParser";

    /**
     * 读取不到或解析apk出错时，返回的版本号
     */
    private static final int DEFAULT_VERSION_CODE = -1;

    public static int getDefaultVersionCode() {
        return DEFAULT_VERSION_CODE;
    }

    /**
     * An entry is reused only while the file's last-modified time and length match those seen
     * when it was parsed; otherwise the file is parsed again.
     */
    private static final Map<String, PackageInfo> packageInfoCache = new HashMap<>();

    /**
     * Holds a stamp of the form "lastModified:length", recorded when the PackageInfo under the
     * same key was cached.
     */
    private static final Map<String, String> packageInfoStamps = new HashMap<>();

    /**
     * 获取PackageInfo，结果按路径和flag缓存
     *
     * @param context  上下文
     * @param apkPath  apk文件所在绝对路径
     * @param flag 获取信息的flag
     * <p>
     * 该方法返回实体类PackageInfo，不是加载、安装apk；
     */
    public static PackageInfo getPackageInfo(Context context, String apkPath, int flag) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(apkPath, "apkPath");

        // Path and flag are joined directly, so "/sdcard/a.apk" with flag 0 becomes
        // "/sdcard/a.apk0".
        String key = String.valueOf(apkPath) + flag;
        File apkFile = new File(apkPath);
        String stamp = apkFile.lastModified() + ":" + apkFile.length();
        // A missing or changed stamp yields null here, so a file rewritten at the same path is
        // parsed again instead of served from cache.
        PackageInfo result = stamp.equals(packageInfoStamps.get(key)) ? packageInfoCache.get(key) : null;
        if (result == null) {
            if (apkFile.exists()) {
                PackageManager packageManager = context.getPackageManager();
                Intrinsics.checkNotNullExpressionValue(packageManager, "context.getPackageManager()");
                // An archive that cannot be parsed gives null, which is neither cached nor hidden:
                // the null is returned to the caller.
                result = packageManager.getPackageArchiveInfo(apkPath, flag);
                if (result != null) {
                    packageInfoCache.put(key, result);
                    packageInfoStamps.put(key, stamp);
                }
            }
        }
        return result;
    }

    /**
     * 通过apk文件所在路径，解析该apk文件中的版本号
     *
     * @param context  上下文
     * @param apkPath apk文件所在绝对路径
     * @return -1 表示无法读取到
     */
    public static int getVersionCode(Context context, String apkPath) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(apkPath, "apkPath");
        int packageVersionCode = DEFAULT_VERSION_CODE;
        try {
            PackageInfo info = getPackageInfo(context, apkPath, 0);
            // A null PackageInfo throws here and lands in the catch below, so the method returns
            // -1.
            Intrinsics.checkNotNull(info);
            packageVersionCode = info.versionCode;
        } catch (Exception exception) {
            // 解析失败时返回默认版本号
        }
        return packageVersionCode;
    }
}
