/*
 * Keeps a process-wide map from a request object to its ErrorCallback. The single instance is
 * created lazily under double-checked locking. Concurrent access goes through ConcurrentHashMap.
 */
package com.hihonor.gamecenter.lcore.account.login2;

import com.hihonor.gamecenter.lcore.account.callback.ErrorCallback;

import java.util.concurrent.ConcurrentHashMap;

public class CallbackRegistry {
    /**
     * The field is volatile so the unlocked first check in getInstance never sees a partly built
     * instance.
     */
    private static volatile CallbackRegistry instance;
    private final ConcurrentHashMap<Object, ErrorCallback> callbacks = new ConcurrentHashMap<>();

    private CallbackRegistry() {

    }

    public static CallbackRegistry getInstance() {
        if (instance == null) {
            synchronized (CallbackRegistry.class) {
                if (instance == null) {
                    instance = new CallbackRegistry();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the callback that was stored for an equal key, or null if there was none.
     * ConcurrentHashMap rejects null keys and null values with NullPointerException.
     */
    public ErrorCallback register(Object requestObj, ErrorCallback callback) {
        return callbacks.put(requestObj, callback);
    }

    public ErrorCallback unregister(Object requestObj) {
        return callbacks.remove(requestObj);
    }

    public ErrorCallback find(Object requestObj) {
        return callbacks.get(requestObj);
    }
}
