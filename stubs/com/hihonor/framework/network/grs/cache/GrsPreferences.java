/*
 * Stand-in for the routing SDK's preference file (outside code): a private SharedPreferences file.
 */
package com.hihonor.framework.network.grs.cache;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class GrsPreferences {
    private final SharedPreferences preferences;

    public GrsPreferences(Context context, String spName) {
        this.preferences = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public Map<String, ?> getAll() {
        return preferences.getAll();
    }

    public void removeKeyValue(String key) {
        preferences.edit().remove(key).apply();
    }
}
