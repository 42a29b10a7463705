/*
 * Gates the SDK init chain on account privacy agreement. proceed registers the account receiver,
 * clears the first-run flag and starts AmsLocationHelper's agreement check with a
 * UidProtocolCallback. That callback may advance the chain or come back through
 * requestPrivacyDialog. The dialog is shown on the main thread once an activity is visible. Its
 * positive button records agreement, signs the open id and advances the chain, and any other
 * button reports PROTOCOL_INIT_FAILED. cancel flags a pending request, reports REMOVE_ACCOUNT and
 * dismisses any dialog on the foreground activity.
 */
package com.hihonor.gamecenter.lcore.intercept;

import android.app.Activity;
import android.content.DialogInterface;

import com.hihonor.gamecenter.gcjointsdk.APICallback;
import com.hihonor.gamecenter.gcjointsdk.app.AppTraces;
import com.hihonor.gamecenter.gcjointsdk.cons.ErrorCode;
import com.hihonor.gamecenter.gcjointsdk.utils.GCLog;
import com.hihonor.gamecenter.lcore.dialog.helper.DialogHelper;
import com.hihonor.gamecenter.lcore.chain.Intercept;
import com.hihonor.gamecenter.lcore.lib.LJointOperationService;
import com.hihonor.gamecenter.lcore.lib.agreement.AmsLocationHelper;
import com.hihonor.gamecenter.lcore.lib.agreement.GameAssistantHelper;
import com.hihonor.gamecenter.lcore.lib.floatservice.JointServiceHelper;
import com.hihonor.gamecenter.lcore.lib.receiver.AccountReceiverManager;
import com.hihonor.gamecenter.lcore.lib.utils.EnvironmentUtils;
import com.hihonor.gamecenter.lcore.lib.utils.GcPreferenceStore;
import com.hihonor.gamecenter.lcore.lib.utils.ThreadPoolManager;

import java.io.IOException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class UidProtocolIntercept extends Intercept {

    /**
     * Failure target for this step. UidProtocolCallback reaches it through getCallback, and the
     * dialog handler reaches it directly.
     */
    private final APICallback callback;

    public UidProtocolIntercept(APICallback callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        this.callback = callback;
    }

    public static final APICallback getCallback(UidProtocolIntercept intercept) {
        return intercept.callback;
    }

    /**
     * Static entry for UidProtocolCallback, which passes either the update title and content or
     * empty strings.
     */
    public static final void requestPrivacyDialog(UidProtocolIntercept intercept, String visitorTitle,
            String visitorContent, Callback chainCallback) {
        intercept.showPrivacyDialog(visitorTitle, visitorContent, chainCallback);
    }

    @Override
    public void proceed(Callback chainCallback)
            throws IOException {
        super.proceed(chainCallback);
        AccountReceiverManager.registrar.register();
        GCLog.Companion.i("sdkInit", "LUidProtocolIntercept intercept");
        GcPreferenceStore.INSTANCE.setFirstRun(false);
        // The result arrives in UidProtocolCallback, which keeps the chain callback so the chain
        // can still be advanced after a later dialog.
        AmsLocationHelper.INSTANCE.checkAgreement(new UidProtocolCallback(chainCallback, this));
    }

    @Override
    public void cancel() {
        GCLog.Companion.i("sdkInit", "LUidProtocolIntercept cancel");
        GcPreferenceStore.INSTANCE.setHasPendingRequest(true);
        this.callback.onFailure(ErrorCode.REMOVE_ACCOUNT.getCode(), ErrorCode.REMOVE_ACCOUNT.getMessage());
        // With no foreground activity nothing is dismissed here. Unlike ProtocolIntercept, this
        // path does not wait for an activity to become visible.
        Activity foregroundActivity = AppTraces.INSTANCE.getForegroundActivity();
        if (foregroundActivity != null) {
            DialogHelper.INSTANCE.dismissDialog(foregroundActivity);
        }
    }

    private final void showPrivacyDialog(String visitorTitle, String visitorContent, Callback chainCallback) {
        // Dialog work is posted to the main thread whatever thread calls this, because Android UI
        // must be touched from that thread.
        ThreadPoolManager.runOnMainThread(() -> {
            showPrivacyDialogOnVisible(visitorTitle, visitorContent, chainCallback, UidProtocolIntercept.this);
        });
    }

    private static final void showPrivacyDialogOnVisible(final String visitorTitle, final String visitorContent, final Callback chainCallback, final UidProtocolIntercept intercept) {
        Intrinsics.checkNotNullParameter(intercept, "this$0");

        // Runs once an activity is visible: checks the privacy state and shows the privacy dialog
        final class PrivacyDialogAction extends Lambda implements Function1 {

            PrivacyDialogAction() {
                super(1);
            }

            @Override
            public Object invoke(Object value) {
                invoke((Activity) value);
                return Unit.INSTANCE;
            }

            public final void invoke(Activity activity) {
                Intrinsics.checkNotNullParameter(activity, "it");
                String countryCode = EnvironmentUtils.INSTANCE.getGrsIssueCountryCode();
                // Uses the game assistant's synced agreement when that helper is ready, and
                // otherwise the stored per-country flag.
                boolean isAgreePrivacy = GameAssistantHelper.INSTANCE.isReady() ? GameAssistantHelper.INSTANCE.syncAgreement() : JointServiceHelper.INSTANCE.isAgreePrivacy(countryCode);
                boolean isUpdated = JointServiceHelper.INSTANCE.isUpdated(countryCode);
                GCLog.Companion.i("sdkInit", "reShowPrivacyDialog is agree privacy : " + isAgreePrivacy + " isUpdated : " + isUpdated);
                // The click handler captures the country code read above. An accepted dialog
                // therefore saves that code, even if the issue country changes while the dialog is
                // open.
                DialogHelper.INSTANCE.showDialog(visitorTitle, visitorContent, activity,
                        (dialogInterface, which) -> handlePrivacyDialogResult(countryCode, chainCallback, intercept, dialogInterface, which));
            }

            private static final void handlePrivacyDialogResult(String countryCode, Callback chainCallback, UidProtocolIntercept intercept, DialogInterface dialogInterface, int which) {
                Intrinsics.checkNotNullParameter(countryCode, "$countryCode");
                Intrinsics.checkNotNullParameter(intercept, "this$0");
                // The dialog is dismissed before acting, so it closes on the failure path as well.
                if (dialogInterface != null) {
                    dialogInterface.dismiss();
                }
                // -1 is DialogInterface.BUTTON_POSITIVE; the negative, the neutral or any other
                // value counts as refusal.
                if (which == -1) {
                    // Marks the agreement, then saves the country as privacy-agreed and
                    // update-checked before signing the open id, and only then advances the chain.
                    AmsLocationHelper.INSTANCE.setAgreed(true);
                    JointServiceHelper.INSTANCE.savePrivacyCountry(countryCode);
                    JointServiceHelper.INSTANCE.addUpdateCountry(countryCode);
                    AmsLocationHelper.INSTANCE.ensureOpenIdSigned();
                    if (chainCallback != null) {
                        chainCallback.proceed();
                    }
                } else {
                    intercept.callback.onFailure(ErrorCode.PROTOCOL_INIT_FAILED.getCode(), "account privacy is onDisagree");
                }
            }
        }
        // Deferred through runOnVisible so the dialog has an activity. Each request makes a new
        // action object that carries that call's title, content and chain callback.
        LJointOperationService.INSTANCE.runOnVisible(new PrivacyDialogAction());
    }
}
