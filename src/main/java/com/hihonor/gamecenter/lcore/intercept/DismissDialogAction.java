/*
 * Shared function object that takes an Activity, calls DialogHelper.showRetryDialog on it and
 * returns Unit; NetworkInterceptor.cancel hands it to runOnVisible.
 */
package com.hihonor.gamecenter.lcore.intercept;

import android.app.Activity;

import com.hihonor.gamecenter.lcore.dialog.helper.DialogHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class DismissDialogAction extends Lambda implements Function1 {
    public static final DismissDialogAction INSTANCE = new DismissDialogAction();

    @Override
    public Object invoke(Object value) {
        // The argument is cast to Activity, so any other type throws ClassCastException.
        dismissDialog((Activity) value);
        return Unit.INSTANCE;
    }

    public final void dismissDialog(Activity activity) {
        DialogHelper.INSTANCE.showRetryDialog(activity);
    }

    DismissDialogAction() {
        super(1);
    }
}
