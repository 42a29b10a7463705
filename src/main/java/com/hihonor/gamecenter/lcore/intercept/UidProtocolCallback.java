/*
 * Receives the outcome of the agreement check started by UidProtocolIntercept.proceed and decides
 * whether the init chain continues. Agreement advances the chain. An agreement update clears the
 * country's update mark and shows the privacy dialog with the given title and content.
 * Disagreement first clears the saved privacy country and then branches on the last error code in
 * GcPreferenceStore. Code 1 leads to the dialog or, on a first domestic login, to signing the open
 * id and advancing. Code 2 leads to the dialog, and any other value reports GAME_STATE_NOT_LOGIN.
 * On the dialog paths the intercept later advances or fails the chain.
 */
package com.hihonor.gamecenter.lcore.intercept;

import com.hihonor.gamecenter.gcjointsdk.cons.ErrorCode;
import com.hihonor.gamecenter.gcjointsdk.utils.GCLog;
import com.hihonor.gamecenter.lcore.chain.Intercept.Callback;
import com.hihonor.gamecenter.lcore.lib.agreement.AmsLocationHelper;
import com.hihonor.gamecenter.lcore.lib.agreement.AmsSignCallback;
import com.hihonor.gamecenter.lcore.lib.floatservice.JointServiceHelper;
import com.hihonor.gamecenter.lcore.lib.utils.EnvironmentUtils;
import com.hihonor.gamecenter.lcore.lib.utils.GcPreferenceStore;

import kotlin.jvm.internal.Intrinsics;

public final class UidProtocolCallback implements AmsSignCallback {
    /**
     * Next step of the chain; it may be null, so each use is guarded.
     */
    final Callback chainCallback;
    /**
     * Owning intercept, used to show the dialog and to reach its failure callback.
     */
    final UidProtocolIntercept intercept;

    UidProtocolCallback(Callback chainCallback, UidProtocolIntercept intercept) {
        this.chainCallback = chainCallback;
        this.intercept = intercept;
    }

    @Override // com.hihonor.gamecenter.lcore.lib.agreement.AmsSignCallback
    public void onAgreed() {
        GCLog.Companion.i("sdkInit", "LUidProtocolIntercept autoClickOpenId finish");
        if (chainCallback != null) {
            chainCallback.proceed();
        }
    }

    @Override // com.hihonor.gamecenter.lcore.lib.agreement.AmsSignCallback
    public void onDisagreed() {
        GCLog.Companion.i("sdkInit", Intrinsics.stringPlus("LUidProtocolIntercept autoClickOpenId noAgreed isOverSea -> ", Boolean.valueOf(EnvironmentUtils.INSTANCE.isOverseas())));
        // The saved privacy country is cleared before any branch runs; the first-login branch
        // below and an accepted dialog both save it again.
        JointServiceHelper.INSTANCE.removePrivacyCountry(GcPreferenceStore.INSTANCE.getCountryCode2());
        if (GcPreferenceStore.INSTANCE.getLastErrorCode() == 1) {
            // When the code is 1, overseas installs always get the dialog; only domestic ones look
            // at the first-login flag.
            if (EnvironmentUtils.INSTANCE.isOverseas()) {
                UidProtocolIntercept.requestPrivacyDialog(intercept, "", "", chainCallback);
            } else {
                GCLog.Companion.i(Intrinsics.stringPlus("toHostLoginSuccess isFirstLoginSdk", Boolean.valueOf(GcPreferenceStore.INSTANCE.isFirstLoginSdk())));
                // A domestic login that is not the first on this device (a new account, or service
                // stopped for the country) gets the dialog, as the branches beside it do.
                if (!GcPreferenceStore.INSTANCE.isFirstLoginSdk()) {
                    if (JointServiceHelper.INSTANCE.isStopService(EnvironmentUtils.INSTANCE.getGrsIssueCountryCode())) {
                        GCLog.Companion.i("sdkInit", "LUidProtocolIntercept autoClickOpenId noAgreed reShowPrivacyDialog");
                    }
                    UidProtocolIntercept.requestPrivacyDialog(intercept, "", "", chainCallback);
                } else {
                    GCLog.Companion.i("sdkInit", "LUidProtocolIntercept autoClickOpenId noAgreed signOpenId");
                    // The first-login flag is cleared before signing, so a later disagreement on
                    // this device takes the dialog branch instead of signing silently again.
                    GcPreferenceStore.INSTANCE.setFirstLoginSdk(false);
                    String countryCode = EnvironmentUtils.INSTANCE.getGrsIssueCountryCode();
                    // Signs the open id without a dialog and records the country as both
                    // privacy-agreed and update-checked, the same bookkeeping an accepted dialog
                    // does.
                    AmsLocationHelper.INSTANCE.ensureOpenIdSigned();
                    JointServiceHelper.INSTANCE.savePrivacyCountry(countryCode);
                    JointServiceHelper.INSTANCE.addUpdateCountry(countryCode);
                    GCLog.Companion.i("toHostLoginSuccess signOpenId");
                    if (chainCallback != null) {
                        chainCallback.proceed();
                    }
                }
            }
        } else if (GcPreferenceStore.INSTANCE.getLastErrorCode() == 2) {
            UidProtocolIntercept.requestPrivacyDialog(intercept, "", "", chainCallback);
        } else {
            // Any code other than 1 or 2, for example 0, ends the step with GAME_STATE_NOT_LOGIN
            // and shows no dialog.
            UidProtocolIntercept.getCallback(intercept).onFailure(ErrorCode.GAME_STATE_NOT_LOGIN.getCode(), ErrorCode.GAME_STATE_NOT_LOGIN.getMessage());
        }
    }

    @Override // com.hihonor.gamecenter.lcore.lib.agreement.AmsSignCallback
    public void onAgreementUpdate(String title, String content) {
        GCLog.Companion.i("sdkInit", "LUidProtocolIntercept autoClickOpenId hasUpdate");
        // Clears the country's update mark before showing the dialog; accepting the dialog adds it
        // back.
        JointServiceHelper.INSTANCE.removeUpdateCountry(EnvironmentUtils.INSTANCE.getGrsIssueCountryCode());
        UidProtocolIntercept.requestPrivacyDialog(intercept, title, content, chainCallback);
    }
}
