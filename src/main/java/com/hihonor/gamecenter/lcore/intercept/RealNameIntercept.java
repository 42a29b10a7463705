package com.hihonor.gamecenter.lcore.intercept;

import com.hihonor.gamecenter.gcjointsdk.APICallback;
import com.hihonor.gamecenter.gcjointsdk.cons.ErrorCode;
import com.hihonor.gamecenter.gcjointsdk.utils.GCLog;
import com.hihonor.gamecenter.lcore.account.AccountModule;
import com.hihonor.gamecenter.lcore.account.callback.StateListener;
import com.hihonor.gamecenter.lcore.chain.Intercept;
import com.hihonor.gamecenter.lcore.lib.LJointOperationService;
import com.hihonor.gamecenter.lcore.lib.utils.GcPreferenceStore;

import java.io.IOException;

/**
 * Chain step for the real-name check. It ends in one of two ways: it resumes the chain through the
 * next callback, or it fails through the callback given here.
 */
public final class RealNameIntercept extends Intercept{
    private final APICallback callback;

    public RealNameIntercept(APICallback callback) {
        this.callback = callback;
    }

    public static final void completeRealName(RealNameIntercept intercept) {
        intercept.markRealNameVerified();
    }

    public static final APICallback getCallback(RealNameIntercept intercept) {
        return intercept.callback;
    }

    @Override
    public void proceed(Callback nextCallback) throws IOException {
        super.proceed(nextCallback);
        GCLog.Companion.i("sdkInit","LRealNameIntercept intercept");

        // The real-name check picks the path. onStart runs the dialog flow, onStop checks the stored
        // credentials; both wait until an activity is visible.
        AccountModule.instance.checkRealName(new StateListener() {
            @Override
            public void onStart() {
                LJointOperationService.INSTANCE.runOnVisible(new RealNameDialogLambda(RealNameIntercept.this,nextCallback));
            }

            @Override
            public void onStop() {
                LJointOperationService.INSTANCE.runOnVisible(new RealNameCheckLambda(RealNameIntercept.this,nextCallback));
            }
        });

    }

    /**
     * Runs when the real-name step is done and before the chain moves on. It sets the stored flag,
     * then fetches system configs.
     */
    private final void markRealNameVerified() {

        GcPreferenceStore.INSTANCE.setDebugMode(true);
        AccountModule.instance.fetchSysConfigs();
    }


    @Override
    public void cancel() {
        GCLog.Companion.i("sdkInit","LRealNameIntercept cancel");
        // There is no guard here, unlike WelcomeIntercept.cancel, so every call reports the
        // failure again. The pending flag is set before the report, as the caller reads it
        // (isAutoConnect) at once to decide on a re-init; the same holds in every intercept.
        GcPreferenceStore.INSTANCE.setHasPendingRequest(true);
        callback.onFailure(ErrorCode.REMOVE_ACCOUNT.getCode(), ErrorCode.REMOVE_ACCOUNT.getMessage());
    }
}
