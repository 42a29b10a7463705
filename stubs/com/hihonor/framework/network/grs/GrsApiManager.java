/*
 * Stand-in for the routing SDK's query manager (outside code). A service URL comes from the local
 * route table (LocalManagerProxy) and is then cached; when the table has no entry, the cached one
 * is used. An unknown route answers "" (an empty map for all keys), also through the async
 * callbacks, so callers fall back to their default URL.
 */
package com.hihonor.framework.network.grs;

import android.content.Context;

import com.hihonor.framework.network.grs.cache.CacheManager;
import com.hihonor.framework.network.grs.cache.GrsPreferences;
import com.hihonor.framework.network.grs.local.LocalManagerProxy;
import com.hihonor.framework.network.grs.requestremote.RequestController;

import java.util.Collections;
import java.util.Map;

public class GrsApiManager {
    private final GrsBaseInfo grsBaseInfo;
    private final CacheManager cacheManager;

    public GrsApiManager(GrsBaseInfo grsBaseInfo, CacheManager cacheManager, RequestController requestController,
                         GrsPreferences servicePreferences) {
        this.grsBaseInfo = grsBaseInfo;
        this.cacheManager = cacheManager;
    }

    public String synGetGrsUrl(String serviceName, String key, Context context) {
        String url = LocalManagerProxy.getUrl(grsBaseInfo.getAppName(), serviceName, key);
        if (!url.isEmpty()) {
            cacheManager.putUrls(grsBaseInfo, serviceName, Collections.singletonMap(key, url), context);
            return url;
        }
        String cached = cacheManager.getUrl(grsBaseInfo, serviceName, key, context);
        return cached == null ? "" : cached;
    }

    public Map<String, String> synGetGrsUrls(String serviceName, Context context) {
        Map<String, String> urls = LocalManagerProxy.getUrls(grsBaseInfo.getAppName(), serviceName);
        if (!urls.isEmpty()) {
            cacheManager.putUrls(grsBaseInfo, serviceName, urls, context);
            return urls;
        }
        return cacheManager.getUrls(grsBaseInfo, serviceName, context);
    }

    public void ayncGetGrsUrl(String serviceName, String key, IQueryUrlCallBack callBack, Context context) {
        callBack.onCallBackSuccess(synGetGrsUrl(serviceName, key, context));
    }

    public void ayncGetGrsUrls(String serviceName, IQueryUrlsCallBack callBack, Context context) {
        callBack.onCallBackSuccess(synGetGrsUrls(serviceName, context));
    }
}
