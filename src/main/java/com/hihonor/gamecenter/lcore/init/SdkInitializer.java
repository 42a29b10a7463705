/*
 * Entry points for starting, stopping and releasing the SDK. init resets the stored flags and
 * saves the params where later steps can read them. It registers the account receiver, builds and
 * initializes an LGCJointOperation with the application, and finally starts the InitManager chain.
 * stop and release both cancel through Intercept.Companion.cancel; stop also clears the
 * pending-request flag, and release frees the HTML offline cache.
 */
package com.hihonor.gamecenter.lcore.init;

import com.hihonor.gamecenter.gcjointsdk.APICallback;
import com.hihonor.gamecenter.gcjointsdk.app.AppTraces;
import com.hihonor.gamecenter.gcjointsdk.utils.GCLog;
import com.hihonor.gamecenter.lcore.chain.Intercept;
import com.hihonor.gamecenter.lcore.sdk.config.InitParams;
import com.hihonor.gamecenter.lcore.sdk.config.InitParamsHolder;
import com.hihonor.gamecenter.lcore.lib.LGCJointOperation;
import com.hihonor.gamecenter.lcore.lib.receiver.AccountReceiverManager;
import com.hihonor.gamecenter.lcore.lib.utils.GcPreferenceStore;
import com.hihonor.gamecenter.lcore.lib.webcache.HtmlOfflineCache;

import kotlin.jvm.internal.Intrinsics;

public final class SdkInitializer {

    public static final SdkInitializer instance = new SdkInitializer();

    private SdkInitializer() {

    }

    public final void init(InitParams initParams, APICallback callback) {
        Intrinsics.checkNotNullParameter(initParams, "params");
        Intrinsics.checkNotNullParameter(callback, "callback");
        // Flags are reset before any work: no pending request, privacy agreed, and, below, init
        // not completed.
        GcPreferenceStore.INSTANCE.setHasPendingRequest(false);
        GcPreferenceStore.INSTANCE.setPrivacyAgreed(true);
        // Stored before the chain starts so the chain's steps can read the params from
        // InitParamsHolder.
        InitParamsHolder.INSTANCE.setInitParams(initParams);
        GCLog.Companion.i("init", Intrinsics.stringPlus("startInit->", initParams.getAppId()));
        AccountReceiverManager.registrar.register();
        GcPreferenceStore.INSTANCE.setInitCompleted(false);
        LGCJointOperation operation = LGCJointOperation.Companion.builder().enableLog(initParams.getEnableLog())
                .dialogStyle(initParams.getDialogStyle()).appId(initParams.getAppId())
                .cpCloudUrl(initParams.getCpCloudUrl()).build();
        HtmlOfflineCache.instance.scheduleCleanup();
        operation.init(AppTraces.INSTANCE.getApplication());
        // Runs last, after the operation is initialized; repeated init calls reuse the same
        // InitManager but build a new chain each time.
        InitManager.holder.getOrCreate().start(callback);
    }

    public final void stop() {
        Intercept.Companion.cancel();
        GcPreferenceStore.INSTANCE.setHasPendingRequest(false);
    }

    public final void release() {
        Intercept.Companion.cancel();
        HtmlOfflineCache.instance.release();
    }
}
