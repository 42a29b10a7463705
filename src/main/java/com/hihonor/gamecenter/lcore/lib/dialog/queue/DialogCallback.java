/*
 * QueuedDialog.dismiss calls this after the dialog has been dismissed.
 */
package com.hihonor.gamecenter.lcore.lib.dialog.queue;

public interface DialogCallback {
    void onDialogDismissed(QueuedDialog queuedDialog);
}
