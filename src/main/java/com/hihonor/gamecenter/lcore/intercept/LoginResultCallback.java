/*
 * Receives the login result for LoginInterceptor. On success it reports elapsed time and resumes
 * the chain. On error it reports the failure and hands it to the interceptor, which informs the
 * caller. Elapsed time is measured from the start time that LoginInterceptor.proceed saved in
 * GcPreferenceStore.
 */
package com.hihonor.gamecenter.lcore.intercept;

import com.hihonor.gamecenter.gcjointsdk.utils.GCLog;
import com.hihonor.gamecenter.lcore.chain.Intercept.Callback;
import com.hihonor.gamecenter.lcore.lib.analytics.EventTracker;
import com.hihonor.gamecenter.lcore.lib.utils.GcPreferenceStore;

public final class LoginResultCallback implements com.hihonor.gamecenter.lcore.account.callback.ErrorCallback {
    final Callback chainCallback;
    final LoginInterceptor loginInterceptor;

    LoginResultCallback(Callback chainCallback, LoginInterceptor loginInterceptor) {
        this.chainCallback = chainCallback;
        this.loginInterceptor = loginInterceptor;
    }

    @Override // com.hihonor.gamecenter.lcore.account.callback.ErrorCallback
    public void onResult(String message) {
        GCLog.Companion.i("sdkInit", "LLoginIntercept is onSuccess");
        EventTracker.reportSdkInitTime$default(EventTracker.instance, "2", "7", System.currentTimeMillis() - GcPreferenceStore.INSTANCE.getLastErrorTime(), 0, null, 24, null);
        // The timing event is sent before this null check, so it is reported even when there is no
        // chain to resume.
        if (chainCallback == null) {
            return;
        }
        chainCallback.proceed();
    }

    @Override // com.hihonor.gamecenter.lcore.account.callback.ErrorCallback
    public void onError(int errorCode, String message) {
        GCLog.Companion.i("sdkInit", "LLoginIntercept is onFail->code:" + errorCode + ",message:" + message);
        EventTracker.instance.reportSdkInitTime("2", "7", System.currentTimeMillis() - GcPreferenceStore.INSTANCE.getLastErrorTime(), errorCode, message);
        // The chain is not resumed on error; the code reported just above is unshifted, and
        // onLoginFailed shifts codes below 200000 before calling the caller's callback.
        LoginInterceptor.onLoginFailed(loginInterceptor, errorCode, message);
    }
}
