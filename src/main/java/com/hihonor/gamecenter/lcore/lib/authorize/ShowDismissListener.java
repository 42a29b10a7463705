package com.hihonor.gamecenter.lcore.lib.authorize;

/**
 * ShowDismissListener.
 *
 */
public interface ShowDismissListener {
    /**
     * show listener.
     */
    void onShow();

    /**
     * dismiss listener.
     */
    void onDismiss();
}
