/*
 * Kotlin arity-one function object that shows the network error dialog on a given Activity through
 * DialogHelper.showAgreeDialog and handles its buttons. QuitGameDialog hands the shared INSTANCE
 * to LJointOperationService.runOnVisible from the jump-mode detail button. Its behavior is the
 * same as NetworkErrorDialogAltHandler: the negative button only logs the no-network message, and
 * the positive button opens system settings in a new task and dismisses.
 */
package com.hihonor.gamecenter.lcore.lib.dialog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;

import com.hihonor.gamecenter.gcjointsdk.cons.ErrorCode;
import com.hihonor.gamecenter.gcjointsdk.utils.GCLog;
import com.hihonor.gamecenter.lcore.dialog.helper.DialogHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class NetworkErrorDialogHandler extends Lambda<Unit> implements Function1<Activity, Unit> {
    public static final NetworkErrorDialogHandler INSTANCE = new NetworkErrorDialogHandler();

    NetworkErrorDialogHandler() {
        // Arity 1 matches Function1 and its single Activity argument.
        super(1);
    }

    @Override
    public Unit invoke(Activity activity) {
        showNetworkErrorDialog(activity);
        return Unit.INSTANCE;
    }

    public final void showNetworkErrorDialog(final Activity activity) {
        DialogHelper.INSTANCE.showAgreeDialog(activity, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int which) {
                NetworkErrorDialogHandler.onDialogClick(activity, dialogInterface, which);
            }
        });
    }

    private static final void onDialogClick(Activity activity, DialogInterface dialog, int which) {
        // -2 and -1 are DialogInterface.BUTTON_NEGATIVE and BUTTON_POSITIVE; any other value is
        // ignored, and only the positive branch dismisses here.
        if (which == -2) {
            GCLog.Companion.i("LQuitGameDialog", "NetworkIntercept init failure -> " + ErrorCode.NO_NETWORK_FAILED.getMessage());
        } else if (which == -1) {
            GCLog.Companion.i("LQuitGameDialog", "NetworkIntercept showNetworkErrorDialog");
            Intent intentSetting = new Intent("android.settings.SETTINGS");
            intentSetting.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // A device with no settings activity is tolerated silently, and the dialog is still
            // dismissed.
            try {
                activity.startActivity(intentSetting);
            } catch (ActivityNotFoundException e) {
            }
            dialog.dismiss();
        }
    }
}
