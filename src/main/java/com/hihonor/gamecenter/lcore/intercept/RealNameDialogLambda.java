/*
 * Handles the branch where RealNameIntercept's real-name check starts. The constructor captures
 * the intercept and the next callback. After the account query, the listener's onTimeout marks the
 * intercept verified and resumes the chain, so nothing continues until that listener fires.
 */
package com.hihonor.gamecenter.lcore.intercept;

import android.app.Activity;

import com.hihonor.gamecenter.gcjointsdk.utils.GCLog;
import com.hihonor.gamecenter.lcore.account.AccountModule;
import com.hihonor.gamecenter.lcore.account.callback.TickListener;
import com.hihonor.gamecenter.lcore.dialog.helper.DialogHelper;
import com.hihonor.gamecenter.lcore.chain.Intercept;
import com.hihonor.gamecenter.lcore.lib.analytics.EventTracker;
import com.hihonor.gamecenter.lcore.lib.utils.GcPreferenceStore;
import com.hihonor.gamecenter.lcore.lib.utils.ThreadPoolManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Runs on a visible activity when real-name is required. It dismisses the loading dialog, reports
 * timing, then queries the remaining account info.
 */
final class RealNameDialogLambda extends Lambda implements Function1 {
    final RealNameIntercept intercept;
    final Intercept.Callback nextCallback;

    RealNameDialogLambda(RealNameIntercept intercept, Intercept.Callback nextCallback) {
        super(1);
        this.intercept = intercept;
        this.nextCallback = nextCallback;
    }

    @Override
    public Object invoke(Object value) {

        invoke((Activity) value);
        return Unit.INSTANCE;
    }
    public final void invoke(Activity activity) {
        DialogHelper.INSTANCE.dismissLoadingDialog(activity);
        // Reports with the default code and message
        EventTracker.reportSdkInitTime$default(EventTracker.instance, "1", "7", System.currentTimeMillis() - GcPreferenceStore.INSTANCE.getLastErrorTime(),0,null,24,null);
        // The query is handed to ThreadPoolManager.runOnMainThread, and the activity and both
        // captured values are passed explicitly to the static helper.
        ThreadPoolManager.runOnMainThread(() -> checkRemainAccountInfo(activity,intercept,nextCallback));
    }

    private static final void checkRemainAccountInfo(Activity activity, RealNameIntercept intercept, Intercept.Callback nextCallback) {
        // Only onTimeout is overridden, and it is the single place where this path continues; the
        // log line calls it onSuccess.
        AccountModule.instance.queryRemainAuInfo(activity, new TickListener() {
            @Override
            public void onTimeout() {
                GCLog.Companion.i("sdkInit","LRealNameIntercept isRemainAUInfo onSuccess");
                RealNameIntercept.completeRealName(intercept);
                // A null next callback leaves the intercept marked verified but ends the flow
                // here.
                if (nextCallback != null) {
                    nextCallback.proceed();
                }
            }
        });

    }
}
