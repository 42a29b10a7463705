/*
 * Runs GRS SDK initialization as one step of an intercept chain used during SDK init. proceed
 * initializes GrsSdk and, if that succeeds, passes control to the next step through the chain
 * callback. Any throwable instead stops the chain and is reported to the stored APICallback with
 * GRS_INIT_FAILED. cancel marks a pending request in GcPreferenceStore and reports REMOVE_ACCOUNT
 * to the same callback.
 */
package com.hihonor.gamecenter.lcore.intercept;

import com.hihonor.gamecenter.gcjointsdk.APICallback;
import com.hihonor.gamecenter.gcjointsdk.GrsSdk;
import com.hihonor.gamecenter.gcjointsdk.cons.ErrorCode;
import com.hihonor.gamecenter.gcjointsdk.utils.GCLog;
import com.hihonor.gamecenter.lcore.chain.Intercept;
import com.hihonor.gamecenter.lcore.lib.utils.GcPreferenceStore;

import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;

public final class GrsInitIntercept extends Intercept {

    /**
     * Receives only failures from this step; success is signalled solely by advancing the chain.
     */
    private final APICallback callback;

    public GrsInitIntercept(APICallback callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        this.callback = callback;
    }

    @Override
    public void proceed(Callback chainCallback)
            throws IOException {
        super.proceed(chainCallback);
        GCLog.Companion.i("sdkInit", "LGRSIntercept intercept");
        // Throwable is caught, not just Exception, so errors thrown during init also end the step
        // as a failure instead of escaping proceed; exactly one of the two branches below runs.
        Throwable exceptionOrNull = null;
        try {
            GrsSdk.INSTANCE.init();
        } catch (Throwable th) {
            exceptionOrNull = th;
        }
        if (exceptionOrNull == null) {
            GCLog.Companion.i("sdkInit", "grs init success");
            // With a null chain callback, success is only logged and nothing else is notified.
            if (chainCallback != null) {
                chainCallback.proceed();
            }
        }
        if (exceptionOrNull != null) {
            GCLog.Companion.i("sdkInit", Intrinsics.stringPlus("grs init failure -> ", exceptionOrNull.getMessage()));
            this.callback.onFailure(ErrorCode.GRS_INIT_FAILED.getCode(), exceptionOrNull.getMessage());
        }
    }

    @Override
    public void cancel() {
        GCLog.Companion.i("sdkInit", "LGRSIntercept cancel");
        GcPreferenceStore.INSTANCE.setHasPendingRequest(true);
        this.callback.onFailure(ErrorCode.REMOVE_ACCOUNT.getCode(), ErrorCode.REMOVE_ACCOUNT.getMessage());
    }
}
