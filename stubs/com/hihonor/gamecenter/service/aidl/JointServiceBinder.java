/*
 * Stand-in for Game Center's joint service (outside code). It keeps the values that games store
 * in it (the consent country lists), shared by every caller; it owns one device id, which it
 * sends to each caller that asks; it calls back a registered callback once the connection is
 * ready; and it remembers the last lifecycle it was told.
 */
package com.hihonor.gamecenter.service.aidl;

import android.os.RemoteException;

import com.hihonor.gamecenter.aidl.IJointService;
import com.hihonor.gamecenter.aidl.IJointServiceCallback;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class JointServiceBinder extends IJointService.Stub {
    private static final JointServiceBinder INSTANCE = new JointServiceBinder();

    private final Map<String, String> values = new ConcurrentHashMap<>();

    private final String udid = UUID.randomUUID().toString();

    private volatile String lifecycle = "";

    private JointServiceBinder() {
    }

    public static JointServiceBinder getInstance() {
        return INSTANCE;
    }

    @Override
    public void requestUuid(String key, IJointServiceCallback callback) throws RemoteException {
        if (callback != null) {
            callback.onUdidReceived(udid);
        }
    }

    @Override
    public void registerCallback(IJointServiceCallback callback) throws RemoteException {
        if (callback != null) {
            callback.onConnectionReady();
        }
    }

    @Override
    public void syncLifecycle(String lifecycle) {
        this.lifecycle = lifecycle == null ? "" : lifecycle;
    }

    @Override
    public void putValue(String key, String name, String value) {
        if (name == null) {
            return;
        }
        if (value == null) {
            values.remove(name);
        } else {
            values.put(name, value);
        }
    }

    @Override
    public String getValue(String key, String name) {
        return name == null ? null : values.get(name);
    }
}
