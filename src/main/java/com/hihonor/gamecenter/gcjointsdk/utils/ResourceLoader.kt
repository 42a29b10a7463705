/*
 * Turns resource names into numeric resource ids at run time, with one function per resource type,
 * so code can reach resources by name. Most functions go through getObjectId, which searches the
 * given context's own package. The Plugin variants go through getObjectIdByPlugin, which searches
 * the Resources held by AppTraces under a fixed package name. An id of 0 means no such resource.
 * getResourceDeclareStyleableIntArray instead reads a styleable array from the package's generated
 * R class by reflection.
 */
@file:JvmName("ResourceLoaderKt")

package com.hihonor.gamecenter.gcjointsdk.utils;

import android.content.Context;

import com.hihonor.gamecenter.gcjointsdk.app.AppTraces;

/**
 * getResourceId
 *
 */


fun getStringId(context: Context?, resName: String): Int {
    return getObjectId(context, resName, "string");
}

fun getPluginStringId(context: Context?, resName: String): Int {
    return getObjectIdByPlugin(context, resName, "string");
}

fun getDimenId(context: Context?, resName: String): Int {
    return getObjectId(context, resName, "dimen");
}

fun getIntegerId(context: Context?, resName: String): Int {
    return getObjectId(context, resName, "integer");
}

fun getLayoutId(context: Context?, resName: String): Int {
    return getObjectId(context, resName, "layout");
}
fun getLayoutIdPlugin(context: Context?, resName: String): Int {
    return getObjectIdByPlugin(context, resName, "layout");
}

fun getMipmapId(context: Context?, resName: String): Int {
    return getObjectId(context, resName, "mipmap");
}

fun getDrawableId(context: Context?, resName: String): Int {
    return getObjectId(context, resName, "drawable");
}

fun getColorId(context: Context?, resName: String): Int {
    return getObjectId(context, resName, "color");
}

fun getStyleId(context: Context?, resName: String): Int {
    return getObjectId(context, resName, "style");
}

fun getStyleableId(context: Context?, resName: String): Int {
    return getObjectId(context, resName, "styleable");
}

fun getAnimId(context: Context?, resName: String): Int {
    return getObjectId(context, resName, "anim");
}

fun getId(context: Context?, resName: String): Int {
    return getObjectId(context, resName, "id");
}

fun getXmlId(context: Context?, resName: String?): Int {
    return getObjectId(context, resName, "xml");
}

fun getInterpolatorId(context: Context?, resName: String?): Int {
    return getObjectId(context, resName, "interpolator");
}

fun getAnimatorId(context: Context?, resName: String?): Int {
    return getObjectId(context, resName, "animator");
}

fun getAttrId(context: Context?, resName: String?): Int {
    return getObjectId(context, resName, "attr");
}

fun getBoolId(context: Context?, resName: String?): Int {
    return getObjectId(context, resName, "bool");
}

/**
 * A null context gives 0 without any lookup. Resources.getIdentifier also returns 0 for an unknown
 * name, so callers test for 0 rather than catch an exception.
 */
fun getObjectId(context: Context?, resName: String?, type: String): Int {
    return if (context == null) 0 else context.getResources().getIdentifier(resName, type, context.getPackageName());
}
/**
 * The lookup uses AppTraces.getResources(), which are the application's Resources unless the
 * plugin path has replaced them, and always uses the package name written here.
 */
fun getObjectIdByPlugin(context: Context?, resName: String?, type: String): Int {
    return AppTraces.getResources().getIdentifier(resName, type, "com.hihonor.gamecenter.gcjointsdk.core");
}

fun getResourceDeclareStyleableIntArray(context: Context, styleableName: String?): IntArray? {

    try {
        // The nested class is loaded as package + ".R$styleable". A missing class or field, or any
        // reflection error, ends in null.
        val styleableClass = Class.forName(context.getPackageName() + ".R\$styleable");
        for (field in styleableClass.getFields()) {
            if (field.getName() == styleableName) {
                return field.get(null) as IntArray?;
            }
        }
    } catch (ignored: Throwable) {
        // lookup failures fall through to null
    }

    return null;
}

/**
 * Gives the id of the color named "transparent" in the context's package, or 0 if there is none.
 */
fun colorTransparent(context: Context): Int {
    return getColorId(context, "transparent");
}
