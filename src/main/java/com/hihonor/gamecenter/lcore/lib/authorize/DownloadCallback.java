package com.hihonor.gamecenter.lcore.lib.authorize;

import com.hihonor.gamecenter.lcore.lib.bean.LApkDownloadInfoBean;

/**
 * DownloadCallback.
 *
 */
public interface DownloadCallback {
    /**
     * onError.
     * @param errorCode error code
     * @param errorMsg error msg
     */
    void onError(int errorCode, String errorMsg);

    /**
     * onDownloadState.
     * @param requestInstall request install
     * @param appInfo apk info
     */
    void onDownloadState(boolean requestInstall, LApkDownloadInfoBean appInfo);
}
