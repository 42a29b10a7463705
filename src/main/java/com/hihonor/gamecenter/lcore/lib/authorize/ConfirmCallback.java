package com.hihonor.gamecenter.lcore.lib.authorize;

/**
 * ConfirmCallback.
 *
 */
public interface ConfirmCallback {
    /**
     * confirm callback.
     */
    void onConfirm();

    /**
     * cancel callback.
     */
    void onCancel();
}
