/*
 * Stand-in for the routing SDK's local route configuration (outside code). The route table is a
 * JSON file named by the system property "grs.route.table":
 *   {"<appName>": {"<service>": {"<key>": "<url>", ...}, ...}, ...}
 * e.g. {"gcjointsdk": {"com.hihonor.app.gamecenter.server": {"ROOT": "http://127.0.0.1:8080/"}}}.
 * The file is read again whenever the property or the file's time stamp changes. Without the
 * property there are no local routes.
 */
package com.hihonor.framework.network.grs.local;

import android.content.Context;
import android.text.TextUtils;

import com.hihonor.framework.network.grs.GrsBaseInfo;
import com.hihonor.framework.util.Logger;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class LocalManagerProxy {
    public static final String ROUTE_TABLE_PROPERTY = "grs.route.table";
    private static final String TAG = "GrsLocalManager";

    private static Map<String, Map<String, Map<String, String>>> routes = Collections.emptyMap();
    private static String loadedStamp = "";

    private final boolean readLocalConfig;

    public LocalManagerProxy(Context context, GrsBaseInfo grsBaseInfo, boolean readLocalConfig) {
        this.readLocalConfig = readLocalConfig;
    }

    /**
     * Loads the route table for the query's app, so its services can be resolved.
     */
    public void updateCountryGroupMap(GrsBaseInfo grsBaseInfo) {
        if (readLocalConfig) {
            ensureLoaded();
            Logger.debug(TAG, "local services of " + grsBaseInfo.getAppName() + ": " + getServices(grsBaseInfo.getAppName()));
        }
    }

    public static String getUrl(String appName, String service, String key) {
        String url = getUrls(appName, service).get(key);
        return url == null ? "" : url;
    }

    public static Map<String, String> getUrls(String appName, String service) {
        Map<String, Map<String, String>> services = table(appName);
        Map<String, String> urls = services.get(service);
        return urls == null ? new HashMap<>() : new HashMap<>(urls);
    }

    public static Set<String> getServices(String appName) {
        return new LinkedHashSet<>(table(appName).keySet());
    }

    private static Map<String, Map<String, String>> table(String appName) {
        ensureLoaded();
        Map<String, Map<String, String>> services = routes.get(appName);
        return services == null ? Collections.emptyMap() : services;
    }

    private static synchronized void ensureLoaded() {
        String path = System.getProperty(ROUTE_TABLE_PROPERTY, "");
        File file = new File(path);
        String stamp = TextUtils.isEmpty(path) ? "" : path + "@" + file.lastModified();
        if (stamp.equals(loadedStamp)) {
            return;
        }
        loadedStamp = stamp;
        routes = TextUtils.isEmpty(path) ? Collections.emptyMap() : read(file);
    }

    private static Map<String, Map<String, Map<String, String>>> read(File file) {
        Map<String, Map<String, Map<String, String>>> result = new HashMap<>();
        try {
            JSONObject root = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            for (Iterator<String> apps = root.keys(); apps.hasNext(); ) {
                String app = apps.next();
                JSONObject servicesJson = root.getJSONObject(app);
                Map<String, Map<String, String>> services = new HashMap<>();
                for (Iterator<String> it = servicesJson.keys(); it.hasNext(); ) {
                    String service = it.next();
                    JSONObject keys = servicesJson.getJSONObject(service);
                    Map<String, String> urls = new HashMap<>();
                    for (Iterator<String> k = keys.keys(); k.hasNext(); ) {
                        String key = k.next();
                        urls.put(key, keys.getString(key));
                    }
                    services.put(service, urls);
                }
                result.put(app, services);
            }
        } catch (Exception e) {
            Logger.error(TAG, "route table " + file + " unreadable", e);
        }
        return result;
    }
}
