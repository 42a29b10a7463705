/*
 * Chain step that checks the open-ID agreement sign. proceed records the start time and passes an
 * UpdateQueryCallback to AccountModule.checkOpenIdSign. That callback either continues the chain
 * or shows an updated-privacy dialog whose answer decides. cancel marks a pending request, reports
 * REMOVE_ACCOUNT through the app callback, and queues ShowDialogAction for the next visible
 * activity.
 */
package com.hihonor.gamecenter.lcore.intercept;

import com.hihonor.gamecenter.gcjointsdk.APICallback;
import com.hihonor.gamecenter.gcjointsdk.cons.ErrorCode;
import com.hihonor.gamecenter.gcjointsdk.utils.GCLog;
import com.hihonor.gamecenter.lcore.account.AccountModule;
import com.hihonor.gamecenter.lcore.chain.Intercept;
import com.hihonor.gamecenter.lcore.lib.LJointOperationService;
import com.hihonor.gamecenter.lcore.lib.utils.GcPreferenceStore;

import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;

/**
 * 协议更新拦截
 */
public final class ProtocolUpdateInterceptor extends Intercept {

    private final APICallback callback;

    public ProtocolUpdateInterceptor(APICallback callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        this.callback = callback;
    }

    /**
     * Static accessor so the dialog handler in UpdateQueryCallback can reach the private callback
     * when the user disagrees.
     */
    public static final APICallback getCallback(ProtocolUpdateInterceptor protocolUpdateInterceptor) {
        return protocolUpdateInterceptor.callback;
    }

    @Override
    public void proceed(Callback chainCallback) throws IOException {
        // The base Intercept.proceed runs before the sign check starts.
        super.proceed(chainCallback);
        GCLog.Companion.i("sdkInit", "LProtocolUpdateIntercept intercept");
        // Start time is handed to the callback, which uses it for every elapsed-time report and
        // for the stored total init time.
        long currentTimeMillis = System.currentTimeMillis();
        AccountModule.instance.checkOpenIdSign(new UpdateQueryCallback(currentTimeMillis, chainCallback, this));
    }

    @Override
    public void cancel() {
        GCLog.Companion.i("sdkInit", "LProtocolUpdateIntercept cancel");
        // Cancelling marks a request as pending and reports REMOVE_ACCOUNT to the caller. It then
        // closes the dialog once an activity is visible.
        GcPreferenceStore.INSTANCE.setHasPendingRequest(true);
        this.callback.onFailure(ErrorCode.REMOVE_ACCOUNT.getCode(), ErrorCode.REMOVE_ACCOUNT.getMessage());
        LJointOperationService.INSTANCE.runOnVisible(ShowDialogAction.INSTANCE);
    }
}
