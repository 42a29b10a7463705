/*
 * Makes the user's privacy agreement a gate in the SDK init chain. proceed records a start time
 * and asks AccountModule to check the privacy agreement. On agreement the listener fires a system
 * config request, advances the chain and reports the elapsed init time. On disagreement it reports
 * PROTOCOL_INIT_FAILED to the stored callback and reports the elapsed time with that code. The
 * config request is not awaited, and SysConfigCallback handles its answer. cancel reports
 * REMOVE_ACCOUNT, flags a pending request and dismisses the dialog once an activity is visible.
 */
package com.hihonor.gamecenter.lcore.intercept;

import com.hihonor.gamecenter.gcjointsdk.APICallback;
import com.hihonor.gamecenter.gcjointsdk.cons.ErrorCode;
import com.hihonor.gamecenter.gcjointsdk.utils.GCLog;
import com.hihonor.gamecenter.lcore.account.AccountModule;
import com.hihonor.gamecenter.lcore.account.listener.ActionListener;
import com.hihonor.gamecenter.lcore.chain.Intercept;
import com.hihonor.gamecenter.lcore.lib.LJointOperationService;
import com.hihonor.gamecenter.lcore.lib.analytics.EventTracker;
import com.hihonor.gamecenter.lcore.lib.api.service.ApiClientFactory;
import com.hihonor.gamecenter.lcore.lib.bean.LSysConfigReq;
import com.hihonor.gamecenter.lcore.lib.bean.LSysConfigs;
import com.hihonor.gamecenter.lcore.lib.bean.base.LSenderDataProviders;
import com.hihonor.gamecenter.lcore.lib.utils.ApiCallTask;
import com.hihonor.gamecenter.lcore.lib.utils.GcPreferenceStore;
import com.google.gson.Gson;

import retrofit2.Call;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ProtocolIntercept extends Intercept {

    private final APICallback callback;

    public ProtocolIntercept(APICallback callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        this.callback = callback;
    }

    /**
     * Static bridge that lets the anonymous listener start the config request on the given
     * instance.
     */
    public static final void triggerSysConfig(ProtocolIntercept intercept) {
        intercept.requestSysConfig();
    }

    /**
     * Static accessor through which the listener reaches the private callback field.
     */
    public static final APICallback getCallback(ProtocolIntercept intercept) {
        return intercept.callback;
    }

    @Override
    public void proceed(Callback chainCallback)
            throws IOException {
        super.proceed(chainCallback);
        GCLog.Companion.i("sdkInit", "LProtocolIntercept intercept");
        // Both listener branches read this timestamp back to compute elapsed time, so it must be
        // stored before checkPrivacyAgreement, whose listener could run right away. For example, a
        // start at 1000 ms and an answer at 1350 ms give a reported 350.
        GcPreferenceStore.INSTANCE.setLastErrorTime(System.currentTimeMillis());
        AccountModule.instance.checkPrivacyAgreement(new ActionListener() {

            // onStart is the agreed outcome, as its log shows. The config request is fired before
            // the chain advances, and its answer arrives independently of the later steps.
            @Override // com.hihonor.gamecenter.lcore.account.listener.ActionListener
            public void onStart() {
                GCLog.Companion.i("sdkInit", "checkPrivacyAgreement is onAgree");
                ProtocolIntercept.triggerSysConfig(ProtocolIntercept.this);
                if (chainCallback != null) {
                    chainCallback.proceed();
                }
                EventTracker.reportSdkInitTime$default(EventTracker.instance, "2", "1",
                        System.currentTimeMillis() - GcPreferenceStore.INSTANCE.getLastErrorTime(), 0, null, 24, null);
            }

            // onEnd is the disagreed outcome; the chain is not advanced, so no later step runs.
            @Override // com.hihonor.gamecenter.lcore.account.listener.ActionListener
            public void onEnd() {
                GCLog.Companion.i("sdkInit", "checkPrivacyAgreement is onDisagree");
                APICallback apiCallback = ProtocolIntercept.getCallback(ProtocolIntercept.this);
                if (apiCallback != null) {
                    apiCallback.onFailure(ErrorCode.PROTOCOL_INIT_FAILED.getCode(), "checkPrivacyAgreement is onDisagree");
                }
                EventTracker.instance.reportSdkInitTime("2", "1", System.currentTimeMillis() - GcPreferenceStore.INSTANCE.getLastErrorTime(), ErrorCode.PROTOCOL_INIT_FAILED.getCode(), "checkPrivacyAgreement is onDisagree");
            }
        });
    }

    /**
     * Builds a body that asks only for the config group named common and adds terminal info. It
     * serializes the body to JSON with Gson and runs the call through ApiCallTask, with
     * SysConfigCallback receiving the result.
     */
    private final void requestSysConfig() {
        List<LSysConfigs> sysList = new ArrayList<>();
        LSysConfigs common = new LSysConfigs();
        common.setName("common");
        sysList.add(common);
        LSysConfigReq body = new LSysConfigReq(sysList);
        body.setTerminalInfo(LSenderDataProviders.INSTANCE.generateTerminalInfo());
        Call call = ApiClientFactory.COMPANION.getApi().getSysConfigs(new Gson().toJson(body));
        new ApiCallTask<>(call).execute((ApiCallTask.ApiCallback) new SysConfigCallback());
    }

    @Override
    public void cancel() {
        GCLog.Companion.i("sdkInit", "LProtocolIntercept cancel");
        GcPreferenceStore.INSTANCE.setHasPendingRequest(true);
        this.callback.onFailure(ErrorCode.REMOVE_ACCOUNT.getCode(), ErrorCode.REMOVE_ACCOUNT.getMessage());
        // Dismissal is deferred through runOnVisible because DialogHelper needs an Activity, which
        // ShowDialogAction receives when one is visible.
        LJointOperationService.INSTANCE.runOnVisible(ShowDialogAction.INSTANCE);
    }
}
