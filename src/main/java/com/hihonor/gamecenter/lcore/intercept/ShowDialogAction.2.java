package com.hihonor.gamecenter.lcore.intercept;

import android.app.Activity;

import com.hihonor.gamecenter.lcore.dialog.helper.DialogHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Stateless singleton. It is a Kotlin Function1, so it can be passed to runOnVisible, and it
 * dismisses the dialog on the activity it receives.
 */
final class ShowDialogAction implements Function1<Activity, Unit> {

    public static final ShowDialogAction INSTANCE = new ShowDialogAction();

    ShowDialogAction() {
    }

    @Override
    public Unit invoke(Activity activity) {
        onActivityVisible(activity);
        return Unit.INSTANCE;
    }

    public final void onActivityVisible(Activity activity) {
        DialogHelper.INSTANCE.dismissDialog(activity);
    }
}
