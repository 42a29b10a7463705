/*
 * Kotlin one-argument function object that, given an Activity, dismisses the DialogHelper dialog
 * on it; the Object overload casts its argument and returns Unit.
 */
package com.hihonor.gamecenter.lcore.intercept;

import android.app.Activity;

import com.hihonor.gamecenter.lcore.dialog.helper.DialogHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class PrivacyDialogShower extends Lambda implements Function1 {
    public static final PrivacyDialogShower instance = new PrivacyDialogShower();

    @Override
    public Object invoke(Object value) {
        invoke((Activity) value);
        return Unit.INSTANCE;
    }

    public final void invoke(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "it");
        DialogHelper.INSTANCE.dismissDialog(activity);
    }

    PrivacyDialogShower() {
        // Arity 1 tells the Kotlin Lambda base class this function takes one argument.
        super(1);
    }
}
