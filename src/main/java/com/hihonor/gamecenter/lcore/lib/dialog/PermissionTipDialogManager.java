/*
 * Shows a permission hint dialog through the dialog queue and passes the user's choice to a
 * PermissionTipListener. show() builds the PlainDialog task on first use and enqueues it unless it
 * is already showing. Either button cancels the task, calls the matching listener method and
 * clears the held task, so the next show() builds a new one with a fresh context and listener.
 * dismiss() clears the task without calling the listener.
 */
package com.hihonor.gamecenter.lcore.lib.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import com.hihonor.gamecenter.gcjointsdk.utils.GCLog;
import com.hihonor.gamecenter.gcjointsdk.utils.ResourceLoaderKt;
import com.hihonor.gamecenter.lcore.lib.dialog.queue.DialogTask;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PermissionTipDialogManager {
    public static final Companion Companion = new Companion(null);
    /**
     * Null until the first show(), and null again after a click or dismiss().
     */
    private DialogTask<PlainDialog> mTipDialog;

    public interface PermissionTipListener {
        void onCancel();

        void onConfirm();
    }

    /**
     * Has no members and holds no state.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }

    public final void show(Activity context, final PermissionTipListener listener) {
        // Building happens only when no task is held, so the context and listener of a later call
        // are ignored until the task is cleared.
        if (this.mTipDialog == null) {
            this.mTipDialog = new PlainDialog.PlainDialogFactory(context).message(Integer.valueOf(ResourceLoaderKt.getStringId(context, "float_gc_permission_hint"))).positiveButton(Integer.valueOf(ResourceLoaderKt.getStringId(context, "zy_go_setting")), new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int which) {
                    PermissionTipDialogManager.onConfirmClicked(PermissionTipDialogManager.this, listener, dialogInterface, which);
                }
            }).negativeButton(Integer.valueOf(ResourceLoaderKt.getStringId(context, "cancel")), new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int which) {
                    PermissionTipDialogManager.onCancelClicked(PermissionTipDialogManager.this, listener, dialogInterface, which);
                }
            }).create();
        }
        DialogTask<PlainDialog> tipDialog = this.mTipDialog;
        if (tipDialog != null) {
            GCLog.Companion.e("PermissionTipDialogManager", "mFloatGCTipDialog==start");
            // A task that is already showing is not enqueued again.
            if (!tipDialog.isShowing()) {
                GCLog.Companion.e("PermissionTipDialogManager", "mFloatGCTipDialog==show");
                tipDialog.enqueue();
            }
        }
    }

    /**
     * The task is cancelled before the listener runs and cleared only after it returns, so a
     * show() call made from inside onConfirm still finds the old task.
     */
    private static final void onConfirmClicked(PermissionTipDialogManager manager, PermissionTipListener listener, DialogInterface dialog, int which) {
        DialogTask<PlainDialog> dialogTask = manager.mTipDialog;
        if (dialogTask != null) {
            dialogTask.cancel();
        }
        listener.onConfirm();
        manager.mTipDialog = null;
    }

    /**
     * Mirrors onConfirmClicked for the negative button, calling onCancel instead.
     */
    private static final void onCancelClicked(PermissionTipDialogManager manager, PermissionTipListener listener, DialogInterface dialog, int which) {
        DialogTask<PlainDialog> dialogTask = manager.mTipDialog;
        if (dialogTask != null) {
            dialogTask.cancel();
        }
        listener.onCancel();
        manager.mTipDialog = null;
    }

    /**
     * Cancels only a task that is showing, but clears the field either way.
     */
    public final void dismiss() {
        DialogTask<PlainDialog> dialogTask = this.mTipDialog;
        if (dialogTask != null) {
            if (dialogTask.isShowing()) {
                dialogTask.cancel();
            }
            this.mTipDialog = null;
        }
    }
}
