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
        super(1);
    }

    @Override
    public Unit invoke(Activity obj) {
        loginFromActivity(obj);
        return Unit.INSTANCE;
    }

    public final void loginFromActivity(Activity it) {
        Intrinsics.checkNotNullParameter(it, "it");
        AccountModule.instance.logout2(it, new ErrorCallback() {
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
