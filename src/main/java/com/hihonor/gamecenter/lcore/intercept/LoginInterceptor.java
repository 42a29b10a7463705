/*
 * Runs the account login step of SDK initialisation and lets the chain continue only when login
 * succeeds. proceed saves the current time in preferences as the step's start time and hands a
 * LoginResultCallback to AccountModule.login2. That callback resumes the chain on success or calls
 * back into onLoginFailed on error. Failures reach the caller's APICallback with codes moved up by
 * 200000 when they are below it, and are reported as timing events measured from the saved start
 * time.
 */
package com.hihonor.gamecenter.lcore.intercept;

import com.hihonor.gamecenter.gcjointsdk.APICallback;
import com.hihonor.gamecenter.gcjointsdk.app.AppTraces;
import com.hihonor.gamecenter.gcjointsdk.cons.ErrorCode;
import com.hihonor.gamecenter.gcjointsdk.utils.GCLog;
import com.hihonor.gamecenter.lcore.account.AccountModule;
import com.hihonor.gamecenter.lcore.chain.Intercept;
import com.hihonor.gamecenter.lcore.lib.analytics.EventTracker;
import com.hihonor.gamecenter.lcore.lib.utils.GcPreferenceStore;

import java.io.IOException;
import java.util.Objects;

/**
 * 联运登录拦截
 *
 */
public final class LoginInterceptor extends Intercept {

    private final APICallback callback;

    public LoginInterceptor(APICallback callback) {
        this.callback = callback;
    }

    /**
     * Static bridge that lets LoginResultCallback reach the private reportFailure.
     */
    public static final void onLoginFailed(LoginInterceptor interceptor, int code, String message) {
        interceptor.reportFailure(code, message);
    }

    @Override
    public void proceed(Callback chainCallback) throws IOException {
        super.proceed(chainCallback);
        GCLog.Companion.i("sdkInit", "LLoginIntercept intercept");

        // Kept in shared preferences rather than a field because LoginResultCallback reads it back
        // to compute elapsed time.
        GcPreferenceStore.INSTANCE.setLastErrorTime(System.currentTimeMillis());
        AccountModule.instance.login2(Objects.requireNonNull(AppTraces.INSTANCE.getForegroundActivity()),
                new LoginResultCallback(chainCallback, this));
    }

    private void reportFailure(int code, String message) {
        // codes below 200000 are shifted into the SDK's own error range
        if (code < 200000) {
            code += 200000;
            callback.onFailure(code, message);
        } else {
            callback.onFailure(code, message);
        }
        EventTracker.instance.reportSdkInitTime("2", "7", System.currentTimeMillis() - GcPreferenceStore.INSTANCE.getLastErrorTime(), code, message);
    }

    @Override
    public void cancel() {
        GCLog.Companion.i("sdkInit", "LLoginIntercept cancel");
        GcPreferenceStore.INSTANCE.setHasPendingRequest(true);
        callback.onFailure(ErrorCode.REMOVE_ACCOUNT.getCode(), ErrorCode.REMOVE_ACCOUNT.getMessage());
    }
}
