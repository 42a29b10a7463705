/*
 * Handles the result of the open-ID sign query for ProtocolUpdateInterceptor. Agreed and disagreed
 * both continue the chain and report elapsed time; only agreed adds that time to the stored total.
 * An agreement update adds the time, then, on the main thread, queues a dialog for the next
 * visible activity. The positive and neutral buttons record agreement, save the country code,
 * apply it 500 ms later, sign the UDID, report and continue the chain. The negative button reports
 * PROTOCOL_INIT_FAILED to the app callback and stops the chain there.
 */
package com.hihonor.gamecenter.lcore.intercept;

import android.app.Activity;
import android.content.DialogInterface;

import com.hihonor.gamecenter.gcjointsdk.APICallback;
import com.hihonor.gamecenter.gcjointsdk.cons.ErrorCode;
import com.hihonor.gamecenter.gcjointsdk.utils.GCLog;
import com.hihonor.gamecenter.lcore.dialog.helper.DialogHelper;
import com.hihonor.gamecenter.lcore.chain.Intercept;
import com.hihonor.gamecenter.lcore.lib.LJointOperationService;
import com.hihonor.gamecenter.lcore.lib.analytics.EventTracker;
import com.hihonor.gamecenter.lcore.lib.floatservice.JointServiceHelper;
import com.hihonor.gamecenter.lcore.lib.agreement.AmsLocationHelper;
import com.hihonor.gamecenter.lcore.lib.agreement.AmsSignCallback;
import com.hihonor.gamecenter.lcore.lib.utils.EnvironmentUtils;
import com.hihonor.gamecenter.lcore.lib.utils.GcPreferenceStore;
import com.hihonor.gamecenter.lcore.lib.utils.ThreadPoolManager;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class UpdateQueryCallback implements AmsSignCallback {
    /**
     * Taken in proceed; each report sends now minus this value in milliseconds.
     */
    final long startTime;
    /**
     * May be null, so every proceed call below checks it first.
     */
    final Intercept.Callback chainCallback;
    final ProtocolUpdateInterceptor interceptor;

    UpdateQueryCallback(long startTime, Intercept.Callback chainCallback, ProtocolUpdateInterceptor interceptor) {
        this.startTime = startTime;
        this.chainCallback = chainCallback;
        this.interceptor = interceptor;
    }

    @Override
    public void onAgreed() {
        GCLog.Companion.i("sdkInit", "LProtocolUpdateIntercept queryOpenIdSign finish");
        // Adds this query's time to the stored total: stored 1200, start 10000, now 10350 gives
        // 1550.
        GcPreferenceStore.INSTANCE.setInitSuccessTotalTime(GcPreferenceStore.INSTANCE.getInitSuccessTotalTime2() + (System.currentTimeMillis() - this.startTime));
        if (this.chainCallback != null) {
            this.chainCallback.proceed();
        }
        // In the Kotlin $default form, mask 24 sets the bits for the fourth and fifth parameters,
        // so the error code and message take their declared defaults.
        EventTracker.reportSdkInitTime$default(EventTracker.instance, "2", "2",
                System.currentTimeMillis() - this.startTime, 0, null, 24, null);
    }

    @Override
    public void onDisagreed() {
        GCLog.Companion.i("sdkInit", "LProtocolUpdateIntercept queryOpenIdSign noAgreed");
        // Declining still lets the chain continue, but unlike onAgreed it leaves the stored total
        // time unchanged.
        if (this.chainCallback != null) {
            this.chainCallback.proceed();
        }
        EventTracker.reportSdkInitTime$default(EventTracker.instance, "2", "2",
                System.currentTimeMillis() - this.startTime, 0, null, 24, null);
    }

    @Override
    public void onAgreementUpdate(String title, String content) {
        GCLog.Companion.i("sdkInit", "LProtocolUpdateIntercept queryOpenIdSign hasUpdate");
        GcPreferenceStore.INSTANCE.setInitSuccessTotalTime(GcPreferenceStore.INSTANCE.getInitSuccessTotalTime2() + (System.currentTimeMillis() - this.startTime));
        // The total is updated before the dialog, so it excludes the time the user spends
        // deciding; the later click report, measured from startTime, includes it.
        ThreadPoolManager.runOnMainThread(() -> showUpdatedPrivacyDialog(title, content, this.startTime,
                this.chainCallback, this.interceptor));
    }

    /**
     * Static helper: the values the dialog needs are passed in explicitly rather than read from
     * the callback's fields.
     */
    private static final void showUpdatedPrivacyDialog(String title, String content, long startTime,
            Intercept.Callback chainCallback, ProtocolUpdateInterceptor interceptor) {
        Intrinsics.checkNotNullParameter(interceptor, "this$0");
        final class PrivacyDialogAction extends kotlin.jvm.internal.Lambda
                implements kotlin.jvm.functions.Function1 {
            @Override
            public Object invoke(Object value) {
                invoke((Activity) value);
                return Unit.INSTANCE;
            }

            public final void invoke(Activity activity) {
                Intrinsics.checkNotNullParameter(activity, "activity");
                // Each button click is forwarded, with the captured values, to onDialogClick.
                DialogHelper.INSTANCE.showDialog(title, content, activity,
                        (dialog, which) -> onDialogClick(startTime, chainCallback, interceptor, dialog, which));
            }

            private static final void onDialogClick(long startTime, Intercept.Callback chainCallback,
                    ProtocolUpdateInterceptor interceptor, DialogInterface dialog, int which) {
                Intrinsics.checkNotNullParameter(interceptor, "this$0");
                // The dialog is closed first, whichever button was pressed.
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Read once, before branching, for both agreeing paths.
                String countryCode = EnvironmentUtils.INSTANCE.getGrsIssueCountryCode();
                // -3: BUTTON_NEUTRAL, -2: BUTTON_NEGATIVE, -1: BUTTON_POSITIVE
                if (which != -3) {
                    if (which != -2) {
                        // A which value other than these three only dismisses the dialog: no
                        // report is sent and the chain does not continue.
                        if (which == -1) {
                            GCLog.Companion.i("sdkInit", "LProtocolUpdateIntercept reShowPrivacyDialog onAgree");
                            AmsLocationHelper.INSTANCE.setAgreed(true);
                            JointServiceHelper.INSTANCE.savePrivacyCountry(countryCode);
                            // applyCountryCode runs 500 ms later on the main thread, after
                            // savePrivacyCountry and signUdid have already run.
                            ThreadPoolManager.INSTANCE.postToMainThreadDelayed(() -> applyCountryCode(countryCode), 500L);
                            AmsLocationHelper.INSTANCE.signUdid();
                            EventTracker.reportSdkInitTime$default(EventTracker.instance, "2", "2",
                                    System.currentTimeMillis() - startTime, 0, null, 24, null);
                            if (chainCallback != null) {
                                chainCallback.proceed();
                            }
                        }
                    } else {
                        GCLog.Companion.i("sdkInit", "LProtocolUpdateIntercept reShowPrivacyDialog onDisagree");
                        // The callback is private, so it is read through the static accessor; the
                        // chain is not continued on this path.
                        APICallback callback = ProtocolUpdateInterceptor.getCallback(interceptor);
                        if (callback != null) {
                            callback.onFailure(ErrorCode.PROTOCOL_INIT_FAILED.getCode(),
                                    "queryOpenIdSign is onDisagree");
                        }
                        // Reports with an explicit code and message, unlike the $default calls on
                        // the agreeing paths.
                        EventTracker.instance.reportSdkInitTime("2", "2", System.currentTimeMillis() - startTime,
                                ErrorCode.PROTOCOL_INIT_FAILED.getCode(), "queryOpenIdSign is onDisagree");
                    }
                } else {
                    // Neutral mirrors positive, except that the log line comes after the delayed
                    // post.
                    AmsLocationHelper.INSTANCE.setAgreed(true);
                    JointServiceHelper.INSTANCE.savePrivacyCountry(countryCode);
                    ThreadPoolManager.INSTANCE.postToMainThreadDelayed(() -> applyCountryCodeOnNeutral(countryCode), 500L);
                    GCLog.Companion.i("sdkInit", "LProtocolUpdateIntercept reShowPrivacyDialog onAgree BUTTON_NEUTRAL");
                    AmsLocationHelper.INSTANCE.signUdid();
                    EventTracker.reportSdkInitTime$default(EventTracker.instance, "2", "2",
                            System.currentTimeMillis() - startTime, 0, null, 24, null);
                    if (chainCallback != null) {
                        chainCallback.proceed();
                    }
                }
            }

            /**
             * Runs on the main thread 500 ms after the click, by then after the country was saved
             * and the UDID signed.
             */
            private static final void applyCountryCode(String countryCode) {
                Intrinsics.checkNotNullParameter(countryCode, "$countryCode");
                LJointOperationService.INSTANCE.applyCountryCode(countryCode);
            }

            /**
             * Same work as applyCountryCode; it is only the neutral path's target.
             */
            private static final void applyCountryCodeOnNeutral(String countryCode) {
                Intrinsics.checkNotNullParameter(countryCode, "$countryCode");
                LJointOperationService.INSTANCE.applyCountryCode(countryCode);
            }

            PrivacyDialogAction() {
                super(1);
            }
        }
        // The dialog shows only once an activity is visible; until then the chain waits on this
        // step.
        LJointOperationService.INSTANCE.runOnVisible(new PrivacyDialogAction());
    }
}
