/*
 * Network-check step of the initialisation chain. proceed logs the current connectivity and leaves
 * the actual check to a NetworkCheckAction run through runOnVisible. That action resumes the chain
 * or fails through this interceptor's callback.
 */
package com.hihonor.gamecenter.lcore.intercept;

import com.hihonor.gamecenter.gcjointsdk.APICallback;
import com.hihonor.gamecenter.gcjointsdk.cons.ErrorCode;
import com.hihonor.gamecenter.gcjointsdk.utils.GCLog;
import com.hihonor.gamecenter.lcore.chain.Intercept;
import com.hihonor.gamecenter.lcore.lib.LJointOperationService;
import com.hihonor.gamecenter.lcore.lib.utils.GcPreferenceStore;
import com.hihonor.gamecenter.lcore.lib.utils.NetworkUtil;

import java.io.IOException;

/**
 * 联运网络校验拦截
 *
 */
public final class NetworkInterceptor extends Intercept {

    private final APICallback callback;

    public NetworkInterceptor(APICallback callback) {
        this.callback = callback;
    }

    /**
     * Static accessor that lets the dialog handler in NetworkCheckAction report NO_NETWORK_FAILED
     * through the private callback.
     */
    public static final APICallback getCallback(NetworkInterceptor interceptor) {
        return interceptor.callback;
    }

    @Override
    public void proceed(Callback chainCallback) throws IOException {
        super.proceed(chainCallback);

        GCLog.Companion.i("sdkInit", "LNetworkIntercept intercept -> " + NetworkUtil.instance.isNetworkConnected());
        LJointOperationService.INSTANCE.runOnVisible(new NetworkCheckAction(chainCallback, this));
    }

    @Override
    public void cancel() {
        GCLog.Companion.i("sdkInit", "LNetworkIntercept cancel");
        GcPreferenceStore.INSTANCE.setHasPendingRequest(true);
        callback.onFailure(ErrorCode.REMOVE_ACCOUNT.getCode(), ErrorCode.REMOVE_ACCOUNT.getMessage());
        // After the failure is reported, the shared DismissDialogAction runs against the visible
        // activity, and it calls showRetryDialog.
        LJointOperationService.INSTANCE.runOnVisible(DismissDialogAction.INSTANCE);
    }
}
