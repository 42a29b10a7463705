/*
 * Decides during SDK initialisation whether to run a self-update check before the interceptor
 * chain continues. proceed passes straight through when the static skipUpdate flag is set, or when
 * preferences say this is not the first run and a union token is stored; otherwise it schedules
 * checkUpdate on the main thread. checkUpdate asks UpdateManager to check against the foreground
 * activity, resumes the chain from the listener callbacks, and reports how long the step took.
 * skipUpdate is static state shared by every instance, and the listener's onComplete sets it.
 */
package com.hihonor.gamecenter.lcore.intercept;

import android.text.TextUtils;

import com.hihonor.gamecenter.gcjointsdk.APICallback;
import com.hihonor.gamecenter.gcjointsdk.app.AppTraces;
import com.hihonor.gamecenter.gcjointsdk.cons.ErrorCode;
import com.hihonor.gamecenter.gcjointsdk.utils.GCLog;
import com.hihonor.gamecenter.lcore.chain.Intercept;
import com.hihonor.gamecenter.lcore.lib.authorize.ProgressListener;
import com.hihonor.gamecenter.lcore.lib.analytics.EventTracker;
import com.hihonor.gamecenter.lcore.lib.utils.GcPreferenceStore;
import com.hihonor.gamecenter.lcore.lib.utils.ThreadPoolManager;
import com.hihonor.gamecenter.lcore.sdk.update.UpdateManager;

import java.io.IOException;
import java.util.Objects;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * 联运内嵌升级拦截
 *
 */
public final class CpUpdateInterceptor extends Intercept {

    /**
     * Static, so once set it applies to every later CpUpdateInterceptor in the process until it is
     * changed through setSkipUpdate.
     */
    private static boolean skipUpdate;
    private final APICallback callback;
    /**
     * Static holder whose setSkipUpdate forwards to the class-level setter; the listener in
     * checkUpdate uses it to raise the flag.
     */
    public static final CpUpdateCompanion companion2 = new CpUpdateCompanion(null);

    public static final class CpUpdateCompanion {
        private CpUpdateCompanion() {
        }

        public final void setSkipUpdate(boolean skip) {
            CpUpdateInterceptor.setSkipUpdate(skip);
        }

        public CpUpdateCompanion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public CpUpdateInterceptor(APICallback callback) {
        this.callback = callback;
    }

    public static final void setSkipUpdate(boolean skip) {
        skipUpdate = skip;
    }

    @Override
    public void proceed(Callback chainCallback) throws IOException {
        super.proceed(chainCallback);
        GCLog.Companion.i("sdkInit", "LCPUpdateIntercept intercept");

        if (skipUpdate) {
            if (chainCallback == null) {
                return;
            }
            chainCallback.proceed();
            return;
        }
        // Taken before any branch, so the duration reported later includes the wait for the main
        // thread.
        long currentTimeMillis = System.currentTimeMillis();
        // Both conditions must hold to skip the check; on a first run, or with a null or empty
        // token, the update check still runs.
        if (!GcPreferenceStore.INSTANCE.isFirstRun() && !TextUtils.isEmpty(GcPreferenceStore.INSTANCE.getUnionToken2())) {
            if (chainCallback == null) {
                return;
            }
            chainCallback.proceed();
            return;
        }
        // The chain does not advance until one of the listener callbacks calls proceed.
        ThreadPoolManager.runOnMainThread(() -> checkUpdate(chainCallback, currentTimeMillis));
    }

    private static final void checkUpdate(Callback chainCallback, long startTime) {
        // requireNonNull throws a NullPointerException when no foreground activity is tracked, so
        // no listener is registered and nothing resumes the chain.
        UpdateManager.INSTANCE.autoSelfCheck(Objects.requireNonNull(AppTraces.INSTANCE.getForegroundActivity()), new ProgressListener() {
            @Override // com.hihonor.gamecenter.lcore.lib.authorize.ProgressListener
            public void onResult(boolean isNewVersion) {
                GCLog.Companion.i("sdkInit", "LCPUpdateIntercept onSuccess isNewVersion->" + isNewVersion);
                // When isNewVersion is true, this listener neither resumes the chain nor reports
                // timing.
                if (!isNewVersion) {
                    if (chainCallback != null) {
                        chainCallback.proceed();
                    }
                    EventTracker.reportSdkInitTime$default(EventTracker.instance, "1", "3", System.currentTimeMillis() - startTime, 0, null, 24, null);
                }
            }

            @Override // com.hihonor.gamecenter.lcore.lib.authorize.ProgressListener
            public void onError(int errorCode, String message) {
                GCLog.Companion.i("sdkInit", "LCPUpdateIntercept is onFail->code:" + errorCode + ",message:" + message);
                if (chainCallback != null) {
                    chainCallback.proceed();
                }
                EventTracker.reportSdkInitTime$default(EventTracker.instance, "1", "3", System.currentTimeMillis() - startTime, 0, null, 24, null);
            }

            @Override // com.hihonor.gamecenter.lcore.lib.authorize.ProgressListener
            public void onComplete() {
                GCLog.Companion.i("sdkInit", "LCPUpdateIntercept onCancel");
                // Raising the flag makes every later proceed in this process skip the update check
                // entirely.
                CpUpdateInterceptor.companion2.setSkipUpdate(true);
                if (chainCallback != null) {
                    chainCallback.proceed();
                }
                EventTracker.reportSdkInitTime$default(EventTracker.instance, "1", "3", System.currentTimeMillis() - startTime, 0, null, 24, null);
            }
        });
    }

    @Override
    public void cancel() {
        GCLog.Companion.i("sdkInit", "LCPUpdateIntercept cancel");
        // Cancelling records a pending request and fails the caller's callback with REMOVE_ACCOUNT
        // instead of resuming the chain.
        GcPreferenceStore.INSTANCE.setHasPendingRequest(true);
        callback.onFailure(ErrorCode.REMOVE_ACCOUNT.getCode(), ErrorCode.REMOVE_ACCOUNT.getMessage());
    }
}
