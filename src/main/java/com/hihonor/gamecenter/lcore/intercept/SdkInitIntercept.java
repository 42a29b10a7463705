/*
 * Intercept that sets the country code from EnvironmentUtils on LJointOperationService and starts
 * a sys-config request for the "common" configuration. It then moves the chain on; the config
 * response goes to SysConfigCallback and not into this chain. On cancel it marks a pending
 * request, reports REMOVE_ACCOUNT to its own callback and queues a dialog action.
 */
package com.hihonor.gamecenter.lcore.intercept;

import com.hihonor.gamecenter.gcjointsdk.APICallback;
import com.hihonor.gamecenter.gcjointsdk.cons.ErrorCode;
import com.hihonor.gamecenter.gcjointsdk.utils.GCLog;
import com.hihonor.gamecenter.lcore.lib.LJointOperationService;
import com.hihonor.gamecenter.lcore.lib.bean.LSysConfigReq;
import com.hihonor.gamecenter.lcore.lib.bean.LSysConfigResps;
import com.hihonor.gamecenter.lcore.lib.bean.LSysConfigs;
import com.hihonor.gamecenter.lcore.lib.bean.base.LSenderDataProviders;
import com.hihonor.gamecenter.lcore.lib.api.service.ApiClientFactory;
import com.hihonor.gamecenter.lcore.lib.utils.ApiCallTask;
import com.hihonor.gamecenter.lcore.lib.utils.EnvironmentUtils;
import com.hihonor.gamecenter.lcore.lib.utils.GcPreferenceStore;
import com.hihonor.gamecenter.lcore.chain.Intercept;
import com.google.gson.Gson;

import retrofit2.Call;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class SdkInitIntercept extends Intercept {

    private final APICallback callback;

    public SdkInitIntercept(APICallback callback) {
        this.callback = callback;
    }

    @Override
    public void proceed(Callback next) throws IOException {
        // This records the intercept's index as the shared current count, so Companion.cancel
        // reaches this intercept while it is the running step.
        super.proceed(next);
        GCLog.Companion.i("sdkInit", "LCnProtocolIntercept intercept");
        String countryCode = EnvironmentUtils.INSTANCE.getGrsIssueCountryCode();
        // The same code is passed to both calls, the override first.
        LJointOperationService.INSTANCE.applyCountryCodeOverride(countryCode);
        LJointOperationService.INSTANCE.applyCountryCode(countryCode);
        requestSysConfigs();
        // With a null next step the chain simply ends here.
        if (next != null) {
            next.proceed();
        }
    }

    @Override
    public void cancel() {
        // Flags a pending request, reports REMOVE_ACCOUNT to this intercept's callback, and queues
        // ShowDialogAction through runOnVisible. The flag comes first: the callback reads it
        // (isAutoConnect) at once to decide on a re-init.
        GCLog.Companion.i("sdkInit", "LCnProtocolIntercept cancel");
        GcPreferenceStore.INSTANCE.setHasPendingRequest(true);
        callback.onFailure(ErrorCode.REMOVE_ACCOUNT.getCode(),
                ErrorCode.REMOVE_ACCOUNT.getMessage());
        LJointOperationService.INSTANCE.runOnVisible(ShowDialogAction.INSTANCE);
    }

    /**
     * The request names a single config, "common", and carries the terminal info. It is sent to
     * getSysConfigs as a Gson JSON string.
     */
    private void requestSysConfigs() {
        List<LSysConfigs> sysConfigsList = new ArrayList<>();
        LSysConfigs lSysConfigs = new LSysConfigs();
        lSysConfigs.setName("common");
        sysConfigsList.add(lSysConfigs);
        LSysConfigReq lSysConfigReq = new LSysConfigReq(sysConfigsList);
        lSysConfigReq.setTerminalInfo(LSenderDataProviders.INSTANCE.generateTerminalInfo());
        Gson requestEncoder = new Gson();
        Call<LSysConfigResps> call = ApiClientFactory.COMPANION.getApi().getSysConfigs(requestEncoder.toJson(lSysConfigReq));
        ApiCallTask<LSysConfigResps> apiCallTask = new ApiCallTask<>(call);
        // The response is handled by SysConfigCallback, independently of the chain's APICallback.
        apiCallTask.execute(new SysConfigCallback());
    }
}
