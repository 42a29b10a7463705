/*
 * A singleton Kotlin Function1 that takes an Activity, calls AccountModule logout2 with it and
 * ignores the outcome. AccountReceiver passes INSTANCE to runOnVisible.
 */
package com.hihonor.gamecenter.lcore.lib.receiver;

import android.app.Activity;

import com.hihonor.gamecenter.lcore.account.AccountModule;
import com.hihonor.gamecenter.lcore.account.callback.ErrorCallback;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

final class SilentLoginAction extends Lambda<Unit> implements Function1<Activity, Unit> {
    public static final SilentLoginAction INSTANCE = new SilentLoginAction();

    SilentLoginAction() {
        // Arity 1 matches the single Activity parameter of invoke.
        super(1);
    }

    @Override
    public Unit invoke(Activity activity) {
        loginFromActivity(activity);
        return Unit.INSTANCE;
    }

    /**
     * A null activity fails this check and throws before logout2 runs.
     */
    public final void loginFromActivity(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // Both callbacks only check that message is non-null, so result and error code are
        // dropped.
        AccountModule.instance.logout2(activity, new ErrorCallback() {
            @Override
            public void onError(int code, String message) {
                Intrinsics.checkNotNullParameter(message, "message");
            }

            @Override
            public void onResult(String message) {
                Intrinsics.checkNotNullParameter(message, "message");
            }
        });
    }
}
