/*
 * Checks connectivity once the SDK has a visible activity, then either resumes the chain or asks
 * the user what to do. invoke casts its argument to Activity and calls checkNetwork. With a
 * connection the chain proceeds at once; without one, a dialog action is scheduled on the main
 * thread and run through runOnVisible. The dialog's button handler either opens system settings
 * and resumes the chain, or reports NO_NETWORK_FAILED through the interceptor's APICallback.
 */
package com.hihonor.gamecenter.lcore.intercept;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;

import com.hihonor.gamecenter.gcjointsdk.cons.ErrorCode;
import com.hihonor.gamecenter.gcjointsdk.utils.GCLog;
import com.hihonor.gamecenter.lcore.dialog.helper.DialogHelper;
import com.hihonor.gamecenter.lcore.chain.Intercept.Callback;
import com.hihonor.gamecenter.lcore.lib.LJointOperationService;
import com.hihonor.gamecenter.lcore.lib.utils.NetworkUtil;
import com.hihonor.gamecenter.lcore.lib.utils.ThreadPoolManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class NetworkCheckAction extends Lambda implements Function1 {
    final Callback chainCallback;
    final NetworkInterceptor interceptor;

    @Override
    public Object invoke(Object value) {
        checkNetwork((Activity) value);
        return Unit.INSTANCE;
    }

    public final void checkNetwork(Activity activity) {
        if (!NetworkUtil.instance.isNetworkConnected()) {
            // The chain stays paused until the user picks a button in the dialog.
            ThreadPoolManager.runOnMainThread(() -> showNetworkErrorDialog(chainCallback, interceptor));
        } else {
            if (chainCallback != null) {
                chainCallback.proceed();
            }
        }
    }

    private static final void showNetworkErrorDialog(Callback chainCallback, NetworkInterceptor interceptor) {
        final class NetworkErrorDialogAction extends Lambda implements Function1 {
            @Override
            public Object invoke(Object value) {
                showDialog((Activity) value);
                return Unit.INSTANCE;
            }

            public final void showDialog(Activity activity) {
                DialogHelper.INSTANCE.showAgreeDialog(activity,
                        (dialog, which) -> onDialogButtonClick(activity, chainCallback, interceptor, dialog, which));
            }

            private static final void onDialogButtonClick(Activity activity, Callback chainCallback,
                                                          NetworkInterceptor interceptor, DialogInterface dialog, int which) {
                // Only -2 and -1 are handled; any other value leaves the chain paused and reports
                // nothing.
                if (which != -2) {
                    if (which == -1) {
                        GCLog.Companion.i("sdkInit", "LNetworkIntercept showNetworkErrorDialog");
                        Intent intent = new Intent("android.settings.SETTINGS");
                        intent.addFlags(268435456);
                        // If no activity handles the settings intent, the exception is caught, so
                        // the dialog still closes and the chain still resumes.
                        try {
                            activity.startActivity(intent);
                        } catch (ActivityNotFoundException unused) {
                        }
                        dialog.dismiss();

                        // The chain resumes right after settings are opened, without checking the
                        // connection again.
                        if (chainCallback != null) {
                            chainCallback.proceed();
                        }
                    }
                } else {
                    GCLog.Companion.i("sdkInit", "LNetworkIntercept init failure -> "
                            + ErrorCode.NO_NETWORK_FAILED.getMessage());
                    // This path does not resume the chain, and initialisation ends with
                    // NO_NETWORK_FAILED.
                    NetworkInterceptor.getCallback(interceptor).onFailure(ErrorCode.NO_NETWORK_FAILED.getCode(),
                            ErrorCode.NO_NETWORK_FAILED.getMessage());
                }
            }

            NetworkErrorDialogAction() {
                super(1);
            }
        }
        // The action gets its Activity from runOnVisible, which matches the cast in invoke.
        LJointOperationService.INSTANCE.runOnVisible(new NetworkErrorDialogAction());
    }

    NetworkCheckAction(Callback chainCallback, NetworkInterceptor interceptor) {
        super(1);
        this.chainCallback = chainCallback;
        this.interceptor = interceptor;
    }
}
