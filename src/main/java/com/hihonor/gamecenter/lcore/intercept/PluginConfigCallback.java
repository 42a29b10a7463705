/*
 * Receives the result of the plugin config fetch that PluginUpdateInterceptor starts, and resumes
 * the chain whether the fetch succeeded or failed, so this step does not stop initialisation. Each
 * outcome then reports the elapsed time since startTime under the same event labels.
 */
package com.hihonor.gamecenter.lcore.intercept;

import com.hihonor.gamecenter.lcore.chain.Intercept.Callback;
import com.hihonor.gamecenter.lcore.lib.authorize.DownloadCallback;
import com.hihonor.gamecenter.lcore.lib.bean.LApkDownloadInfoBean;
import com.hihonor.gamecenter.lcore.lib.analytics.EventTracker;

public final class PluginConfigCallback implements DownloadCallback {
    final Callback chainCallback;
    final long startTime;

    PluginConfigCallback(Callback chainCallback, long startTime) {
        this.chainCallback = chainCallback;
        this.startTime = startTime;
    }

    @Override // com.hihonor.gamecenter.lcore.lib.authorize.DownloadCallback
    public void onDownloadState(boolean success, LApkDownloadInfoBean bean) {
        if (chainCallback != null) {
            chainCallback.proceed();
        }
        EventTracker.reportSdkInitTime$default(EventTracker.instance, "2", "5", System.currentTimeMillis() - startTime, 0, null, 24, null);
    }

    @Override // com.hihonor.gamecenter.lcore.lib.authorize.DownloadCallback
    public void onError(int errorCode, String errorMsg) {
        if (chainCallback != null) {
            chainCallback.proceed();
        }
        // Unlike onDownloadState, this passes the error code and message on with the timing event.
        EventTracker.instance.reportSdkInitTime("2", "5", System.currentTimeMillis() - startTime, errorCode, errorMsg);
    }
}
