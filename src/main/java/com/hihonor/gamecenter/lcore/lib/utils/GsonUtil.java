/*
 * Wraps one shared Gson instance. toJson serializes any value and lets exceptions propagate, while
 * fromJson turns parse failures into null. jsonToArrayList parses a JSON string array into an
 * ArrayList and falls back to an empty list.
 */
package com.hihonor.gamecenter.lcore.lib.utils;

import com.hihonor.gamecenter.gcjointsdk.utils.GCLog;

import java.lang.reflect.Type;
import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class GsonUtil {
    public static final GsonUtil INSTANCE = new GsonUtil();
    private static final com.google.gson.Gson gson = new com.google.gson.Gson();

    private GsonUtil() {
    }

    public final <T> String toJson(T value) {
        String json = gson.toJson(value);
        Intrinsics.checkNotNullExpressionValue(json, "sGson.toJson(obj)");
        return json;
    }

    public final <T> T fromJson(String json, Class<T> clazz) {
        try {
            // Any Throwable, such as malformed JSON or a type mismatch, is logged and becomes
            // null, so callers must null-check.
            return gson.fromJson(json, clazz);
        } catch (Throwable e) {
            if (e != null) {
                GCLog.Companion.e("GsonUtil", Intrinsics.stringPlus("fromJson onFailure: ", e));
                return null;
            }
            return null;
        }
    }

    public final ArrayList<String> jsonToArrayList(String json) {
        ArrayList<String> arrayList = new ArrayList<>();
        // Null or empty input skips parsing and returns the fresh empty list.
        if (!(json == null || json.length() == 0)) {
            try {
                Type type = new StringListTypeToken().getType();
                Object result = gson.fromJson(json, type);
                // The input "null" parses to null and fails this check. The catch then returns the
                // empty list, as it does for any parse error.
                Intrinsics.checkNotNullExpressionValue(result, "sGson.fromJson(json, type)");
                return (ArrayList) result;
            } catch (Throwable e) {
                if (e != null) {
                    GCLog.Companion.e("GsonUtil", Intrinsics.stringPlus("jsonToArrayList onFailure: ", e.getMessage()));
                }
            }
        }
        return arrayList;
    }
}
