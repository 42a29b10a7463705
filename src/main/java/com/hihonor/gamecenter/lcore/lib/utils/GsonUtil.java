package com.hihonor.gamecenter.lcore.lib.utils;

import com.hihonor.gamecenter.gcjointsdk.utils.GCLog;

import java.lang.reflect.Type;
import java.util.ArrayList;

import kotlin.s847gmc.shngc.s_c_0hn;
import kotlin.s_c_292hnr;
import kotlin.s_c_4187hnr;

public final class GsonUtil {
    public static final GsonUtil INSTANCE = new GsonUtil();
    private static final com.s49gmc.s49gmc.s_c_306gmc gson = new com.s49gmc.s49gmc.s_c_306gmc();

    private GsonUtil() {
    }

    public final <T> String toJson(T obj) {
        String json = gson.a(obj);
        s_c_0hn.a((Object) json, "sGson.toJson(obj)");
        return json;
    }

    public final <T> T fromJson(String json, Class<T> clazz) {
        try {
            s_c_292hnr.s_c_620hnr resultCompanion = s_c_292hnr.a;
            return gson.a(json, clazz);
        } catch (Throwable e) {
            s_c_292hnr.s_c_620hnr resultCompanion2 = s_c_292hnr.a;
            Throwable error = s_c_292hnr.c(s_c_292hnr.f(s_c_4187hnr.a(e)));
            if (error != null) {
                GCLog.Companion.e("GsonUtil", s_c_0hn.a("fromJson onFailure: ", error));
                return null;
            }
            return null;
        }
    }

    public final ArrayList<String> jsonToArrayList(String json) {
        ArrayList<String> arrayList = new ArrayList<>();
        CharSequence charSequence = json;
        if (!(charSequence == null || charSequence.length() == 0)) {
            try {
                s_c_292hnr.s_c_620hnr resultCompanion = s_c_292hnr.a;
                Type type = new StringListTypeToken().b();
                Object result = gson.a(json, type);
                s_c_0hn.a(result, "sGson.fromJson(json, type)");
                return (ArrayList) result;
            } catch (Throwable e) {
                s_c_292hnr.s_c_620hnr resultCompanion2 = s_c_292hnr.a;
                Throwable error = s_c_292hnr.c(s_c_292hnr.f(s_c_4187hnr.a(e)));
                if (error != null) {
                    GCLog.Companion.e("GsonUtil", s_c_0hn.a("jsonToArrayList onFailure: ", (Object) error.getMessage()));
                }
            }
        }
        return arrayList;
    }
}
