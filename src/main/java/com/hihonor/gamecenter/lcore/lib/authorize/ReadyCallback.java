package com.hihonor.gamecenter.lcore.lib.authorize;

/**
 * ReadyCallback.
 *
 */
public interface ReadyCallback {
    /**
     * ready callback.
     */
    void onReady();
}
