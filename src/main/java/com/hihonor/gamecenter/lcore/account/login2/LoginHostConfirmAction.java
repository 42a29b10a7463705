/*
 * A one-argument Kotlin function that shows a second confirmation dialog on the given Activity.
 * Confirming reports the "LIFECYCLE_DESTROY" privacy type and then exits the app; cancelling does
 * nothing. LoginHostUtils hands the shared instance to runOnVisible after certain heartbeat
 * failures.
 */
package com.hihonor.gamecenter.lcore.account.login2;

import android.app.Activity;

import com.hihonor.gamecenter.lcore.dialog.helper.DialogHelper;
import com.hihonor.gamecenter.lcore.lib.LJointOperationService;
import com.hihonor.gamecenter.lcore.lib.authorize.ConfirmCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class LoginHostConfirmAction extends Lambda implements Function1 {
    public static final    LoginHostConfirmAction INSTANCE = new LoginHostConfirmAction();

    LoginHostConfirmAction() {
        // Arity 1 matches the single argument of Function1.
        super(1);
    }

    @Override
    public Object invoke(Object value) {
        invoke((Activity) value);
        return Unit.INSTANCE;
    }

    /**
     * @param activity - android.app.Activity
     */
    public final void invoke(final Activity activity) {
        DialogHelper.INSTANCE
                .showSecondaryConfirmDialog(activity, new ConfirmCallback() {
                    /*
                     * onConfirm
                     */
                    @Override
                    public void onConfirm() {
                        // The report is issued before exitApp, so it is sent while the app is
                        // still running.
                        LJointOperationService.INSTANCE
                                .reportPrivacyType(
                                        "LIFECYCLE_DESTROY");
                        LJointOperationService.INSTANCE.exitApp();
                    }
                    /*
                     * onCancel
                     */
                    @Override
                    public void onCancel() {
                    }
                });
    }
}
