/*
 * Stand-in for the routing SDK's route cache (outside code). Routes resolved for a GrsBaseInfo are
 * kept in memory and in the preference file, as JSON {service: {key: url}} under the info's
 * parameter key, with the save time under that key + "time" (GrsClientImpl clears entries older
 * than seven days).
 */
package com.hihonor.framework.network.grs.cache;

import android.content.Context;
import android.text.TextUtils;

import com.hihonor.framework.network.grs.GrsBaseInfo;
import com.hihonor.framework.network.grs.requestremote.RequestController;
import com.hihonor.framework.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CacheManager {
    private static final String TAG = "GrsCacheManager";
    private static final String TIME_SUFFIX = "time";

    private final GrsPreferences grsPreferences;
    private final Map<String, Map<String, Map<String, String>>> memory = new ConcurrentHashMap<>();

    public CacheManager(GrsPreferences grsPreferences, GrsPreferences servicePreferences, RequestController requestController) {
        this.grsPreferences = grsPreferences;
    }

    public void initCache(GrsBaseInfo info, Context context) {
        String parasKey = info.getGrsParasKey(false, true, context);
        String json = grsPreferences.getString(parasKey, "");
        memory.put(parasKey, parse(json));
    }

    /**
     * Marks the cached routes of info as outdated: the next start of a client drops them.
     */
    public void forceExpire(GrsBaseInfo info, Context context) {
        String parasKey = info.getGrsParasKey(false, true, context);
        grsPreferences.putString(parasKey + TIME_SUFFIX, "0");
        memory.remove(parasKey);
    }

    public String getUrl(GrsBaseInfo info, String service, String key, Context context) {
        Map<String, String> urls = getUrls(info, service, context);
        return urls.get(key);
    }

    public Map<String, String> getUrls(GrsBaseInfo info, String service, Context context) {
        Map<String, Map<String, String>> services = memory.get(info.getGrsParasKey(false, true, context));
        Map<String, String> urls = services == null ? null : services.get(service);
        return urls == null ? new HashMap<>() : new HashMap<>(urls);
    }

    public synchronized void putUrls(GrsBaseInfo info, String service, Map<String, String> urls, Context context) {
        String parasKey = info.getGrsParasKey(false, true, context);
        Map<String, Map<String, String>> services = memory.get(parasKey);
        if (services == null) {
            services = new ConcurrentHashMap<>();
            memory.put(parasKey, services);
        }
        Map<String, String> known = services.get(service);
        if (urls.equals(known)) {
            return;
        }
        Map<String, String> merged = known == null ? new HashMap<>() : new HashMap<>(known);
        merged.putAll(urls);
        services.put(service, merged);
        grsPreferences.putString(parasKey, new JSONObject(toJsonMap(services)).toString());
        grsPreferences.putString(parasKey + TIME_SUFFIX, String.valueOf(System.currentTimeMillis()));
    }

    private static Map<String, Object> toJsonMap(Map<String, Map<String, String>> services) {
        Map<String, Object> result = new HashMap<>();
        for (Map.Entry<String, Map<String, String>> entry : services.entrySet()) {
            result.put(entry.getKey(), new JSONObject(entry.getValue()));
        }
        return result;
    }

    private static Map<String, Map<String, String>> parse(String json) {
        Map<String, Map<String, String>> services = new ConcurrentHashMap<>();
        if (TextUtils.isEmpty(json)) {
            return services;
        }
        try {
            JSONObject root = new JSONObject(json);
            for (Iterator<String> it = root.keys(); it.hasNext(); ) {
                String service = it.next();
                JSONObject keys = root.getJSONObject(service);
                Map<String, String> urls = new HashMap<>();
                for (Iterator<String> k = keys.keys(); k.hasNext(); ) {
                    String key = k.next();
                    urls.put(key, keys.getString(key));
                }
                services.put(service, urls);
            }
        } catch (JSONException e) {
            Logger.error(TAG, "cached routes unreadable, dropped", e);
            services.clear();
        }
        return services;
    }
}
