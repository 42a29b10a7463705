/*
 * Resolves an OS name and version for a given brand string and caches both in static fields. For
 * one brand it reads a system property through reflection. For any other brand it uses the
 * platform release string. getCustomOsVersion runs the lookup lazily when the cached name is still
 * empty.
 */
package com.hihonor.gamecenter.lcore.lib.utils;

import android.os.Build;
import android.text.TextUtils;

import com.hihonor.gamecenter.gcjointsdk.utils.GCLog;

import java.lang.reflect.Method;

public class OsInfo {
    /**
     * 自定义OS的名称
     */
    private static String sCustomOsName = "";
    /**
     * 自定义OS的版本
     */
    private static String sCustomOsVersion = "";

    // 获取系统属性值
    private static String getMagicVersion() {
        String ret = null;
        try {
            // SystemProperties is a hidden platform class, so it is reached by reflection. get is
            // static, so the receiver passed to invoke is ignored. Any failure is logged and gives
            // null.
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method getMethod = systemProperties.getDeclaredMethod("get", String.class);
            ret = (String) getMethod.invoke(systemProperties, "ro.build.version.magic");
        } catch (Exception e) {
            GCLog.Companion.e("getSystemPropertyValue Exception: " + e.getMessage());
        }
        return ret;
    }

    public static String getCustomOsVersion(String buildBrand) {
        // The lookup is gated on the name, not the version. For the matched brand with an empty
        // property, the name stays empty, so the lookup runs again on every call and the version
        // stays "".
        if (TextUtils.isEmpty(sCustomOsName)) {
            initCustomOs(buildBrand);
        }
        return sCustomOsVersion;
    }

    public static String normalizeBrand(String brand) {
        if (TextUtils.isEmpty(brand)) {
            return "";
        }
        // Spaces are removed and the result is upper-cased, so "ab c" becomes "ABC". This lets the
        // brand comparison ignore spacing and case.
        return brand.replaceAll(" ", "").toUpperCase();
    }

    private static void initCustomOs(String buildBrand) {
        try {
            if (("HONOR").equals(normalizeBrand(buildBrand))) {
                //指定品牌的系统
                String magicOsVersion = getMagicVersion();
                if (!TextUtils.isEmpty(magicOsVersion)) {
                    sCustomOsName = "MagicUI";
                    sCustomOsVersion = magicOsVersion;
                }
            } else {//其他手机使用其系统版本
                sCustomOsName = "Android";
                sCustomOsVersion = Build.VERSION.RELEASE;
            }
        } catch (Exception e) {
            GCLog.Companion.e("setCustomOSInfo Exception: " + e.getMessage());
        }
    }
}
