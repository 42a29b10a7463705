/*
 * Stand-in for the routing SDK's route request (outside code): the services the app's route
 * table knows.
 */
package com.hihonor.framework.network.grs.requestremote.model;

import android.content.Context;
import android.text.TextUtils;

import com.hihonor.framework.network.grs.GrsBaseInfo;
import com.hihonor.framework.network.grs.local.LocalManagerProxy;

public class GrsRequestInfo {
    private final GrsBaseInfo grsBaseInfo;

    public GrsRequestInfo(GrsBaseInfo grsBaseInfo, Context context) {
        this.grsBaseInfo = grsBaseInfo;
    }

    /**
     * Comma-separated names of the services to resolve.
     */
    public String getQueryBody() {
        return TextUtils.join(",", LocalManagerProxy.getServices(grsBaseInfo.getAppName()));
    }
}
