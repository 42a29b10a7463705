/*
 * Stand-in for the routing SDK's client facade (outside code): hands each query to the shared
 * GrsClientImpl for its GrsBaseInfo.
 */
package com.hihonor.framework.network.grs;

import android.content.Context;

public class GrsClient {
    private final GrsClientImpl impl;

    public GrsClient(Context context, GrsBaseInfo grsBaseInfo) {
        this.impl = GrsClientManager.get(grsBaseInfo, context);
    }

    public String synGetGrsUrl(String serviceName, String key) {
        return impl.synGetGrsUrl(serviceName, key);
    }

    public void ayncGetGrsUrl(String serviceName, String key, IQueryUrlCallBack callBack) {
        impl.ayncGetGrsUrl(serviceName, key, callBack);
    }
}
