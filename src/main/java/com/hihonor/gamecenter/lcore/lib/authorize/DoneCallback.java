package com.hihonor.gamecenter.lcore.lib.authorize;

/**
 * DoneCallback.
 *
 */
public interface DoneCallback {
    /**
     * done callback.
     */
    void onDone();
}
