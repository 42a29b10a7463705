package com.hihonor.gamecenter.lcore.intercept;

import android.app.Activity;

import com.hihonor.gamecenter.lcore.dialog.helper.DialogHelper;

import kotlin.s847gmc.shngc.s_c_0hn;
import kotlin.s_c_007gmc;

/**
 * One-argument action run on the visible activity. It dismisses the dialog DialogHelper holds for
 * that activity.
 */
final class PrivacyDialogShower extends kotlin.s847gmc.shngc.s_c_gc53 implements kotlin.s847gmc.s49gmc.s_c_gcgchn {
    public static final PrivacyDialogShower instance = new PrivacyDialogShower();

    /**
     * The argument is cast to Activity, so only activities may be passed.
     */
    @Override
    public Object a(Object o) {
        invoke((Activity) o);
        return s_c_007gmc.a;
    }

    public final void invoke(Activity activity) {
        s_c_0hn.b(activity, "it");
        DialogHelper.INSTANCE.dismissDialog(activity);
    }

    PrivacyDialogShower() {
        super(1);
    }
}
