/*
 * Shows a welcome dialog with the cached head picture and display name once an activity is
 * visible, then decides how the init chain continues. Dismissing the dialog resumes the chain. So
 * does declining the change-account prompt that appears when the dialog is shown. Confirming that
 * prompt runs WelcomeAccountLambda on a visible activity to query the account session. cancel()
 * reports REMOVE_ACCOUNT through the APICallback, sets the pending-request flag and clears queued
 * dialogs, and the canCancel flag lets this happen at most once per instance.
 */
package com.hihonor.gamecenter.lcore.intercept;

import android.app.Activity;

import com.hihonor.gamecenter.gcjointsdk.APICallback;
import com.hihonor.gamecenter.gcjointsdk.cons.ErrorCode;
import com.hihonor.gamecenter.gcjointsdk.utils.GCLog;
import com.hihonor.gamecenter.lcore.dialog.dialogs.UnionDialogHelper;
import com.hihonor.gamecenter.lcore.dialog.helper.DialogHelper;
import com.hihonor.gamecenter.lcore.chain.Intercept;
import com.hihonor.gamecenter.lcore.lib.LJointOperationService;
import com.hihonor.gamecenter.lcore.lib.authorize.ConfirmCallback;
import com.hihonor.gamecenter.lcore.lib.authorize.ShowDismissListener;
import com.hihonor.gamecenter.lcore.lib.utils.GcPreferenceStore;
import com.hihonor.gamecenter.lcore.lib.utils.ThreadPoolManager;

import java.io.IOException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class WelcomeIntercept extends Intercept {
    private final APICallback callback;
    /**
     * Boxed flag that starts true; because it is compared with Intrinsics.areEqual, a null value
     * would also block cancel.
     */
    private Boolean canCancel;

    public WelcomeIntercept(APICallback callback) {
        this.callback = callback;
        canCancel = true;
    }

    public static final APICallback getCallback(WelcomeIntercept intercept) {
        return intercept.callback;
    }

    /**
     * Static bridge that forwards to the private checkAccountCenter.
     */
    public static final void startAccountCheck(WelcomeIntercept intercept, Callback nextCallback) {
        intercept.checkAccountCenter(nextCallback);
    }

    @Override
    public void proceed(Callback nextCallback) throws IOException {
        super.proceed(nextCallback);
        GCLog.Companion.i("sdkInit","LWelcomeIntercept intercept");

        // Nothing is shown until an activity is visible.
        LJointOperationService.INSTANCE.runOnVisible(new ShowUnionDialogTask(nextCallback));

    }
    
    /**
     * A non-static inner class, so its callbacks can call the outer instance's checkAccountCenter.
     */
    private final class ShowUnionDialogTask extends Lambda implements Function1 {
        private final Callback nextCallback;

        ShowUnionDialogTask(Callback nextCallback) {
            super(1);
            this.nextCallback = nextCallback;
        }

        @Override
        public Object invoke(Object value) {

            invoke((Activity) value);
            return Unit.INSTANCE;
        }

        public final void invoke(Activity activity) {
            UnionDialogHelper.COMPANION.getInstance()

                    .showWelcome(GcPreferenceStore.INSTANCE.getHeadPictureUrl(), GcPreferenceStore.INSTANCE.getDisplayName2(), new ShowDismissListener() {
                        @Override
                        public void onDismiss() {
                            // Dismissal continues the chain without any account check.
                            GCLog.Companion.i("sdkInit","LWelcomeIntercept showUnionContentDialog showTimeOut");
                            if (nextCallback != null) {
                                nextCallback.proceed();
                            }
                        }
                        @Override
                        public void onShow() {
                            GCLog.Companion.i("sdkInit","LWelcomeIntercept showUnionContentDialog confirm");
                            // Once the welcome is shown, confirm and cancel handling for the
                            // change-account step is registered through
                            // DialogHelper.runWhenVisible.
                            DialogHelper.INSTANCE.runWhenVisible(new ConfirmCallback(){
                                @Override
                                public void onConfirm() {
                                    // The account check is posted to the main thread via
                                    // ThreadPoolManager before it schedules WelcomeAccountLambda.
                                    ThreadPoolManager.runOnMainThread(() -> {
                                        GCLog.Companion.i("sdkInit","LWelcomeIntercept showChangeAccountDialog confirm");
                                        checkAccountCenter(nextCallback);
                                    });
                                }
                                @Override
                                public void onCancel() {
                                    GCLog.Companion.i("sdkInit","LWelcomeIntercept showChangeAccountDialog cancel");
                                    // Declining resumes the chain without querying the account
                                    // session.
                                    if (nextCallback != null) {
                                        nextCallback.proceed();
                                    }
                                }
                            });
                        }
                    });
        }

    }

    private final void checkAccountCenter(Callback nextCallback) {
        LJointOperationService.INSTANCE.runOnVisible(new WelcomeAccountLambda(nextCallback,this));
    }



    @Override
    public void cancel() {
        // Comparing with true rejects both false and null.
        if (Intrinsics.areEqual(canCancel, Boolean.valueOf(true))){
            GCLog.Companion.i("sdkInit","LWelcomeIntercept cancel");
            GcPreferenceStore.INSTANCE.setHasPendingRequest(true);
            callback.onFailure(ErrorCode.REMOVE_ACCOUNT.getCode(),ErrorCode.REMOVE_ACCOUNT.getMessage());
            UnionDialogHelper.COMPANION.getInstance().clearDialogQueue();
            // The flag is cleared only after reporting, so a later call, such as one from
            // WelcomeAccountLambda on an unauthorized session, does nothing.
            canCancel = false;
        }
    }
}
