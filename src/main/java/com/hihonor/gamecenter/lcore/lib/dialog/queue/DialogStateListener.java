/*
 * Listener pair for a dialog being shown or hidden.
 */
package com.hihonor.gamecenter.lcore.lib.dialog.queue;

public interface DialogStateListener {
    void onHide();

    void onShow();
}
