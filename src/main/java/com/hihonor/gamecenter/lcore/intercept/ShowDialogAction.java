/*
 * A single shared function object that, given an Activity, dismisses the dialog on it through
 * DialogHelper. ProtocolIntercept.cancel hands it to runOnVisible so it runs once an activity is
 * visible.
 */
package com.hihonor.gamecenter.lcore.intercept;

import android.app.Activity;

import com.hihonor.gamecenter.lcore.dialog.helper.DialogHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ShowDialogAction extends Lambda implements Function1 {
    public static final ShowDialogAction INSTANCE = new ShowDialogAction();

    ShowDialogAction() {
        super(1);
    }

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object value) {
        invoke((Activity) value);
        return Unit.INSTANCE;
    }

    public final void invoke(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "it");
        onActivityVisible(activity);
    }

    public final void onActivityVisible(Activity activity) {
        DialogHelper.INSTANCE.dismissDialog(activity);
    }
}
