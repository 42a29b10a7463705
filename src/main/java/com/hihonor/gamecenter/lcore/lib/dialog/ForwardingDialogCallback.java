/*
 * Forwards onShow and onHide unchanged to the wrapped DialogStateListener; DialogManager wraps the
 * caller's listener this way when building the app update dialog task.
 */
package com.hihonor.gamecenter.lcore.lib.dialog;

import com.hihonor.gamecenter.lcore.lib.dialog.queue.DialogStateListener;

/**
 * 回调转换
 */
public final class ForwardingDialogCallback implements DialogStateListener {
    final DialogStateListener callback;

    ForwardingDialogCallback(DialogStateListener callback) {
        this.callback = callback;
    }

    @Override
    public void onShow() {
        this.callback.onShow();
    }

    @Override
    public void onHide() {
        this.callback.onHide();
    }
}
