package com.hihonor.gamecenter.gcjointsdk.utils;

import android.content.Context;

import com.hihonor.gamecenter.gcjointsdk.app.AppTraces;

import java.lang.reflect.Field;

import kotlin.s847gmc.shngc.s_c_0hn;

/**
 * getResourceId
 *
 */


public final class ResourceLoaderKt {
    /**
     * All getters share getObjectId's rule: 0 means a null context or a missing resource.
     */
    public static final int getStringId(Context context, String resName) {
        s_c_0hn.b(resName, "resName");
        return getObjectId(context, resName, "string");
    }

    public static final int getPluginStringId(Context context, String resName) {
        s_c_0hn.b(resName, "resName");
        return getObjectIdByPlugin(context, resName, "string");
    }

    public static final int getDimenId(Context context, String resName) {
        s_c_0hn.b(resName, "resName");
        return getObjectId(context, resName, "dimen");
    }

    public static final int getIntegerId(Context context, String resName) {
        s_c_0hn.b(resName, "resName");
        return getObjectId(context, resName, "integer");
    }

    public static final int getLayoutId(Context context, String resName) {
        s_c_0hn.b(resName, "resName");
        return getObjectId(context, resName, "layout");
    }
    /**
     * The plugin variants ignore the context's package and resolve in the fixed core package
     * instead.
     */
    public static final int getLayoutIdPlugin(Context context, String resName) {
        s_c_0hn.b(resName, "resName");
        return getObjectIdByPlugin(context, resName, "layout");
    }

    public static final int getMipmapId(Context context, String resName) {
        s_c_0hn.b(resName, "resName");
        return getObjectId(context, resName, "mipmap");
    }

    public static final int getDrawableId(Context context, String resName) {
        s_c_0hn.b(resName, "resName");
        return getObjectId(context, resName, "drawable");
    }

    public static final int getColorId(Context context, String resName) {
        s_c_0hn.b(resName, "resName");
        return getObjectId(context, resName, "color");
    }

    public static final int getStyleId(Context context, String resName) {
        s_c_0hn.b(resName, "resName");
        return getObjectId(context, resName, "style");
    }

    public static final int getStyleableId(Context context, String resName) {
        s_c_0hn.b(resName, "resName");
        return getObjectId(context, resName, "styleable");
    }

    public static final int getAnimId(Context context, String resName) {
        s_c_0hn.b(resName, "resName");
        return getObjectId(context, resName, "anim");
    }

    public static final int getId(Context context, String resName) {
        s_c_0hn.b(resName, "resName");
        return getObjectId(context, resName, "id");
    }

    public static final int getXmlId(Context context, String resName) {
        return getObjectId(context, resName, "xml");
    }

    public static final int getInterpolatorId(Context context, String resName) {
        return getObjectId(context, resName, "interpolator");
    }

    public static final int getAnimatorId(Context context, String resName) {
        return getObjectId(context, resName, "animator");
    }

    public static final int getAttrId(Context context, String resName) {
        return getObjectId(context, resName, "attr");
    }

    public static final int getBoolId(Context context, String resName) {
        return getObjectId(context, resName, "bool");
    }

    /**
     * getIdentifier returns 0 for an unknown name, so 0 covers both a null context and a missing
     * resource; lookups use the context's own package.
     */
    public static final int getObjectId(Context context, String resName, String type) {
        s_c_0hn.b(type, "type");
        return context == null ? 0 : context.getResources().getIdentifier(resName, type, context.getPackageName());
    }
    /**
     * The context is never used; ids come from the resources of AppTraces.INSTANCE.
     */
    public static final int getObjectIdByPlugin(Context context, String resName, String type) {
        s_c_0hn.b(type, "type");
        return AppTraces.INSTANCE.getResources().getIdentifier(resName, type, "com.hihonor.gamecenter.gcjointsdk.core");
    }

    /**
     * Scans the generated R$styleable class of the context's package for a field named exactly
     * styleableName. A missing class or field, or any other failure, yields null.
     */
    public static final int[] getResourceDeclareStyleableIntArray(Context context, String styleableName) {
        s_c_0hn.b(context, "context");

        try {
            Class<?> styleableClass = Class.forName(context.getPackageName() + ".R$styleable");
            Field[] fields2 = styleableClass.getFields();
            s_c_0hn.a((Object)fields2, "forName(context.packageN\u2026+ \".R\\$styleable\").fields");
            Field[] fieldArray = fields2;
            int length = fieldArray.length;

            for(int i = 0; i < length; ++i) {
                Field field = fieldArray[i];
                if (s_c_0hn.a((Object)field.getName(), (Object)styleableName)) {
                    return (int[])field.get((Object)null);
                }
            }
        } catch (Throwable ignored) {
            // lookup failures fall through to null
        }

        return null;
    }

    /**
     * Id of the color named "transparent" in the app package, or 0 if it is absent.
     */
    public static final int colorTransparent(Context context) {
        s_c_0hn.a(context);
        return getColorId(context, "transparent");
    }
}
