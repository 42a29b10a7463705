package com.hihonor.gamecenter.lcore.lib.receiver;

import android.app.Activity;

import com.hihonor.gamecenter.lcore.account.AccountModule;
import com.hihonor.gamecenter.lcore.account.callback.ErrorCallback;

import kotlin.s847gmc.shngc.s_c_0hn;
import kotlin.s847gmc.shngc.s_c_gc53;
import kotlin.s_c_007gmc;

final class SilentLoginAction extends s_c_gc53 implements kotlin.s847gmc.s49gmc.s_c_gcgchn {
    public static final SilentLoginAction INSTANCE = new SilentLoginAction();

    SilentLoginAction() {
        super(1);
    }

    @Override
    public Object a(Object obj) {
        loginFromActivity((Activity) obj);
        return s_c_007gmc.a;
    }

    public final void loginFromActivity(Activity it) {
        s_c_0hn.b(it, "it");
        AccountModule.Companion.logout2(it, new ErrorCallback() {
            @Override
            public void onError(int code, String message) {
                s_c_0hn.b(message, "message");
            }

            @Override
            public void onResult(String message) {
                s_c_0hn.b(message, "message");
            }
        });
    }
}
