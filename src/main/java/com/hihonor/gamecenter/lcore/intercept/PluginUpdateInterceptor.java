/*
 * Plugin-update step of the initialisation chain. proceed resets the stored plugin login total
 * time to zero, records a start time and sends a report event. It then asks UpdateManager for the
 * sdk_plugin_config system config, passing a PluginConfigCallback that resumes the chain when the
 * fetch finishes either way.
 */
package com.hihonor.gamecenter.lcore.intercept;

import com.hihonor.gamecenter.gcjointsdk.APICallback;
import com.hihonor.gamecenter.gcjointsdk.cons.ErrorCode;
import com.hihonor.gamecenter.gcjointsdk.utils.GCLog;
import com.hihonor.gamecenter.lcore.chain.Intercept;
import com.hihonor.gamecenter.lcore.lib.analytics.ReportManager;
import com.hihonor.gamecenter.lcore.lib.utils.GcPreferenceStore;
import com.hihonor.gamecenter.lcore.sdk.update.UpdateManager;

import java.io.IOException;

/**
 * 联运插件更新拦截
 *
 */
public final class PluginUpdateInterceptor extends Intercept {

    private final APICallback callback;

    public PluginUpdateInterceptor(APICallback callback) {
        this.callback = callback;
    }

    @Override
    public void proceed(Callback chainCallback) throws IOException {
        super.proceed(chainCallback);
        GCLog.Companion.i("sdkInit", "LPluginUpdateIntercept intercept");

        GcPreferenceStore.INSTANCE.setPluginLoginTotalTime(0L);
        // This start time goes to PluginConfigCallback, so the reported duration covers both the
        // report event and the config fetch.
        long currentTimeMillis = System.currentTimeMillis();

        ReportManager.reportEvent$default(ReportManager.INSTANCE, "8812001822", null, false, 6, null);
        UpdateManager.INSTANCE.fetchSysConfig("20007301",
                "sdk_plugin_config", new PluginConfigCallback(chainCallback, currentTimeMillis));
    }

    @Override
    public void cancel() {
        GCLog.Companion.i("sdkInit", "LPluginUpdateIntercept cancel");
        GcPreferenceStore.INSTANCE.setHasPendingRequest(true);
        callback.onFailure(ErrorCode.REMOVE_ACCOUNT.getCode(), ErrorCode.REMOVE_ACCOUNT.getMessage());
        // Cancel marks a pending request and reports REMOVE_ACCOUNT, without showing a dialog.
    }
}
