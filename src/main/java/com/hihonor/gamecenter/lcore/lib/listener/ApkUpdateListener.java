package com.hihonor.gamecenter.lcore.lib.listener;

import com.hihonor.gamecenter.lcore.lib.bean.LApkDownloadInfoBean;

/**
 * Result of a version check of a service apk.
 */
public interface ApkUpdateListener {

    /**
     * @param hasUpdate true when a newer version is offered
     * @param bean      the version information, may be null
     */
    void onResult(boolean hasUpdate, LApkDownloadInfoBean bean);

    void onError(int code, String message);
}
