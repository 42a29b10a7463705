/*
 * Thin wrappers over android.util.Log that prefix every tag with HiAds-VIDEO- and run
 * String.format only when parameters are given. The value variants render any object, including
 * primitive and nested arrays, as readable text instead of a type and hash code.
 */
package com.hihonor.adsdk.video;

import android.util.Log;

import java.util.Arrays;

public class VideoLog {

    private static final String TAG_PREFIX = "HiAds-VIDEO-";

    /**
     * Arrays go through Arrays.toString by element type, so int[]{1, 2} prints as [1, 2]; Object[]
     * uses deepToString, so nested arrays print their contents too. Every Java array type matches
     * one branch, leaving the last line as a fallback only.
     */
    private static String stringify(Object obj) {
        if (obj == null) {
            return "null";
        }

        Class<?> objClass = obj.getClass();

        if (!objClass.isArray()) {
            return obj.toString();
        }

        if (obj instanceof boolean[]) {
            return Arrays.toString((boolean[]) obj);
        }

        if (obj instanceof byte[]) {
            return Arrays.toString((byte[]) obj);
        }

        if (obj instanceof char[]) {
            return Arrays.toString((char[]) obj);
        }

        if (obj instanceof short[]) {
            return Arrays.toString((short[]) obj);
        }

        if (obj instanceof int[]) {
            return Arrays.toString((int[]) obj);
        }

        if (obj instanceof long[]) {
            return Arrays.toString((long[]) obj);
        }

        if (obj instanceof float[]) {
            return Arrays.toString((float[]) obj);
        }

        if (obj instanceof double[]) {
            return Arrays.toString((double[]) obj);
        }

        if (obj instanceof Object[]) {
            return Arrays.deepToString((Object[]) obj);
        }

        return "Couldn't find a correct type for the objectParam";
    }

    public static void debug(String tag, String message, Object... params) {
        Log.d(withPrefix(tag), format(message, params));
    }

    public static void error(String tag, String message, Object... params) {
        Log.e(withPrefix(tag), format(message, params));
    }

    /**
     * Identical to error; info/logInfo, warn/logWarning, debug/debugFormat and
     * debugValue/debugObject are likewise duplicate pairs.
     */
    public static void logError(String tag, String message, Object... params) {
        Log.e(withPrefix(tag), format(message, params));
    }

    public static void info(String tag, String message, Object... params) {
        Log.i(withPrefix(tag), format(message, params));
    }

    public static void logInfo(String tag, String message, Object... params) {
        Log.i(withPrefix(tag), format(message, params));
    }

    public static void warn(String tag, String message, Object... params) {
        Log.w(withPrefix(tag), format(message, params));
    }

    public static void logWarning(String tag, String message, Object... params) {
        Log.w(withPrefix(tag), format(message, params));
    }

    public static void debugValue(String tag, Object d) {
        Log.d(withPrefix(tag), stringify(d));
    }

    public static void debugFormat(String tag, String message, Object... params) {
        Log.d(withPrefix(tag), format(message, params));
    }

    public static void debugObject(String tag, Object d) {
        Log.d(withPrefix(tag), stringify(d));
    }

    private static String withPrefix(String tag) {
        // E.g. tag Player becomes HiAds-VIDEO-Player.
        return TAG_PREFIX + tag;
    }

    /**
     * With no params the message is returned untouched, so a literal % is printed as is; with
     * params, specifiers and arguments must match or String.format throws.
     */
    private static String format(String message, Object... params) {
        if (null == params || params.length == 0) {
            return message;
        }
        return String.format(message, params);
    }
}
