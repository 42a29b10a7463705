/*
 * Caches one URL client for each key made of the package name and the base info's uniqueCode, so
 * callers with matching base info share one initialized client. A cached client is reused only if
 * its base info compares equal to the requested one; otherwise a new client replaces it. The
 * static lock serializes lookups and replacements.
 */
package com.hihonor.framework.network.grs;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GrsClientManager {

    private static final Object lock = new Object();

    private static Map<String, GrsClientImpl> grsClientImplMap = new ConcurrentHashMap<String, GrsClientImpl>(16);

    private GrsClientManager() {
    }

    /**
     * 获取GrsClientImpl的对象.
     *
     * @param grsBaseInfo GrsBaseInfo
     * @param context     上下文
     * @return GrsClientImpl 对象
     */
    public static GrsClientImpl get(GrsBaseInfo grsBaseInfo, Context context) {
        // Serializes lookups, so two threads asking for the same key cannot both build and start a
        // new client.
        synchronized (lock) {
            int code = grsBaseInfo.uniqueCode();
            // The key is the package name and the code joined with no separator, for example
            // "com.a" and 123 give "com.a123".
            GrsClientImpl grsClientImpl = grsClientImplMap.get(context.getPackageName()+code);
            if (grsClientImpl != null) {
                // Temporary context-free client, built only to compare base info; it starts no
                // initialization.
                GrsClientImpl tmp = new GrsClientImpl(grsBaseInfo);
                if (grsClientImpl.compare(tmp)) {
                    return grsClientImpl;
                } else {
                    // A mismatch under the same key builds a new, fully initializing client and
                    // replaces the cached one.
                    tmp = new GrsClientImpl(context, grsBaseInfo);
                    grsClientImplMap.put(context.getPackageName()+code, tmp);
                    return tmp;
                }
            } else {
                grsClientImpl = new GrsClientImpl(context, grsBaseInfo);
                grsClientImplMap.put(context.getPackageName()+code, grsClientImpl);
                return grsClientImpl;
            }
        }
    }

}
