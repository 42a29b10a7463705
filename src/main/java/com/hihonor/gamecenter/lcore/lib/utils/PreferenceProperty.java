package com.hihonor.gamecenter.lcore.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.hihonor.gamecenter.gcjointsdk.app.AppTraces;

import kotlin.reflect.KProperty;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

/**
 * This class is used for delegate property storage.
 *
 */
public final class PreferenceProperty<T> {

    /**
     * FILE_NAME for SharedPreferences.
     */
    private final String fileName;

    /**
     * KEY for SharedPreferences.
     */
    private final String key;

    /**
     * DEFAULT_VALUE for SharedPreferences.
     */
    private final T defaultValue;

    /**
     * SharedPreferences
     */
    private final SharedPreferences preferences;

    /**
     * GC_SDK_SP_NAME.
     */
    private static final String GC_SDK_SP_NAME = "gc_sdk_sp_name";

    /**
     * 构造函数
     *
     * @param fileName    must not null
     * @param key   must not null
     * @param defaultValue the default value
     */
    public PreferenceProperty(String fileName, String key, T defaultValue) {
        Intrinsics.checkNotNullParameter(fileName, "fileName");
        Intrinsics.checkNotNullParameter(key, "key");
        this.fileName = fileName;
        this.key = key;
        this.defaultValue = defaultValue;
        // The file is opened once here, so the application from AppTraces must already exist when
        // a property is created. Each instance reads and writes only the one key fixed at
        // construction.
        this.preferences = AppTraces.INSTANCE.getApplication().getSharedPreferences(this.fileName, Context.MODE_PRIVATE);
    }

    /**
     *
     * @param key must not null
     * @param defaultValue the default value
     */
    public PreferenceProperty(String key, T defaultValue) {
        // Properties created without a file name all share the "gc_sdk_sp_name" file, so their
        // keys must not clash.
        this(GC_SDK_SP_NAME, key, defaultValue);
    }

    /**
     * To get the value of the corresponding key
     *
     * @param thisRef "thisRef" not null
     * @param property The property to be delegated is not null
     * @return The value corresponding to the key
     */
    public T getValue(Object thisRef, KProperty<?> property) {
        // thisRef is never used. Reads always go to the key and default given to the constructor.
        Intrinsics.checkNotNullParameter(property, "property");
        return (T) this.readValue(this.key, this.defaultValue);
    }

    /**
     * set value
     *
     * @param thisRef   "thisRef" not null
     * @param property The property to be delegated is not null
     * @param data value
     */
    public void setValue(Object thisRef, KProperty<?> property, T data) {
        Intrinsics.checkNotNullParameter(property, "property");
        this.putValue(this.key, data);
    }

    /**
     * putValue
     *
     * @param key the preference key
     * @param data the value to store
     * @return the unit value, or null when no preferences are available
     */
    private Unit putValue(String key, T data) {
        Unit retValue = null;
        SharedPreferences sharedPreferences = this.preferences;
        // With no preferences nothing is written and null is returned instead of the unit value.
        SharedPreferences.Editor editor = sharedPreferences == null ? null : sharedPreferences.edit();
        if (editor != null) {
            // Only Long, String, Integer, Boolean and Float are stored. Null data or any other
            // type reaches the exception below. apply() changes the in-memory value at once and
            // writes the file later.
            if (data instanceof Long) {
                editor.putLong(key, (Long)data).apply();
            } else if (data instanceof String) {
                editor.putString(key, (String)data).apply();
            } else if (data instanceof Integer){
                editor.putInt(key,(Integer)data).apply();
            } else if (data instanceof Boolean){
                editor.putBoolean(key,(Boolean)data).apply();
            } else if (data instanceof Float){
                editor.putFloat(key,(Float)data).apply();
            } else {
                throw new IllegalArgumentException("This type of data cannot be saved!");
            }
            // The unit value signals that a write was queued.
            retValue = Unit.INSTANCE;
            return retValue;
        }
        return retValue;
    }

    /**
     * readValue
     *
     * @param key the preference key
     * @param defValue the value returned when the key is absent
     * @return the stored value
     */
    private T readValue(String key, T defValue) {
        Object retValue;
        SharedPreferences sharedPreferences = this.preferences;
        if(sharedPreferences == null) {
            return (T) "";
        }
        // The runtime type of the default value picks the getter. So defaultValue must be non-null
        // and of the same type the key was written with, or the read fails.
        if (defValue instanceof Long) {
            retValue = sharedPreferences.getLong(key, (long)((Long)defValue));
        } else if (defValue instanceof String) {
            retValue = sharedPreferences.getString(key, (String)defValue);
        } else if (defValue instanceof Integer){
            retValue = (sharedPreferences.getInt(key, (int)((Integer)defValue)));
        } else if (defValue instanceof Boolean){
            retValue = (sharedPreferences.getBoolean(key, (boolean)((Boolean)defValue)));
        } else if (defValue instanceof Float){
            retValue = (sharedPreferences.getFloat(key, (float)((Float)defValue)));
        } else {
            throw new IllegalArgumentException("This type of data cannot be saved!");
        }
        return (T) retValue;
    }
}
