package com.hihonor.gamecenter.lcore.lib.authorize;

import com.hihonor.gamecenter.lcore.lib.bean.AppInfoBtoBean;

/**
 * AppInfoCallback.
 *
 */
public interface AppInfoCallback {
    /**
     * callback.
     * @param bizAppInfoBean app info
     */
    void onAppInfo(AppInfoBtoBean bizAppInfoBean);

    /**
     * callback.
     * @param code code
     * @param message message
     */
    void onError(int code, String message);
}
