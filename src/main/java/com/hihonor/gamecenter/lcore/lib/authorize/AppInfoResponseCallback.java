package com.hihonor.gamecenter.lcore.lib.authorize;

import com.hihonor.gamecenter.lcore.lib.bean.LSimpleAppInfoResp;

/**
 * AppInfoResponseCallback.
 *
 */
public interface AppInfoResponseCallback {
    /**
     * success callback.
     * @param result app info response
     */
    void onSuccess(LSimpleAppInfoResp result);

    /**
     * error callback.
     * @param code code
     * @param message message
     */
    void onError(int code, String message);
}
