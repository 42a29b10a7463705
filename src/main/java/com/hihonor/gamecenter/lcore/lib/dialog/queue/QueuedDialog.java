/*
 * Dialog base class for queued tasks that reports each dismissal to the host's callback, which
 * lets LDialogActivity advance to the next task.
 */
package com.hihonor.gamecenter.lcore.lib.dialog.queue;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.hihonor.gamecenter.gcjointsdk.sdk.R;

import kotlin.jvm.internal.Intrinsics;

public class QueuedDialog extends Dialog {
    private DialogCallback dialogCallback;

    public QueuedDialog(Context context) {
        super(context, R.style.Them_Transparent);
        Intrinsics.checkNotNull(context);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    public final void setDialogActivityCallback(DialogCallback dialogCallback) {
        Intrinsics.checkNotNullParameter(dialogCallback, "dialogCallback");
        this.dialogCallback = dialogCallback;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        DialogCallback callback = this.dialogCallback;
        if (callback != null) {
            callback.onDialogDismissed(this);
        }
    }
}
