/*
 * Queries the account session on a visible activity and turns the result into the WelcomeIntercept
 * outcome. An authorized session continues the chain and clears queued union dialogs. An
 * unauthorized one cancels the intercept. A failed query reports NotExist_Account_Center through
 * the intercept's API callback.
 */
package com.hihonor.gamecenter.lcore.intercept;

import android.app.Activity;

import com.hihonor.gamecenter.gcjointsdk.cons.ErrorCode;
import com.hihonor.gamecenter.lcore.account.AccountModule;
import com.hihonor.gamecenter.lcore.account.listener.ResultListener;
import com.hihonor.gamecenter.lcore.account.login2.AccountSession;
import com.hihonor.gamecenter.lcore.dialog.dialogs.UnionDialogHelper;
import com.hihonor.gamecenter.lcore.chain.Intercept;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class WelcomeAccountLambda extends Lambda implements Function1 {
    final Intercept.Callback nextCallback;
    final WelcomeIntercept intercept;

    WelcomeAccountLambda(Intercept.Callback nextCallback, WelcomeIntercept intercept) {
        super(1);
        this.nextCallback = nextCallback;
        this.intercept = intercept;
    }

    @Override
    public Object invoke(Object value) {
        invoke((Activity) value);
        return Unit.INSTANCE;
    }

    public final void invoke(Activity activity) {
        AccountModule.instance.queryAccountSession(activity, new ResultListener() {
            @Override
            public void onFinish() {
                // The chain proceeds first, then the dialog queue is cleared.
                if(AccountSession.INSTANCE.isAuthorized()){
                    if (nextCallback != null) {
                        nextCallback.proceed();
                    }
                    UnionDialogHelper.COMPANION.getInstance().clearDialogQueue();
                }else {
                    // WelcomeIntercept.cancel reports REMOVE_ACCOUNT only if that intercept has
                    // not already cancelled, so repeated unauthorized results report once.
                    intercept.cancel();
                }
            }
            @Override
            public void onFailure2(int errorCode, String errorMessage) {
                // The listener's own errorCode and errorMessage are not forwarded; the reported
                // pair is always NotExist_Account_Center.
                WelcomeIntercept.getCallback(intercept).onFailure(ErrorCode.NotExist_Account_Center.getCode(),ErrorCode.NotExist_Account_Center.getMessage());
            }
        });


    }
}
