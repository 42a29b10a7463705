package com.hihonor.gamecenter.lcore.lib.authorize;

/**
 * FinishCallback.
 *
 */
public interface FinishCallback {
    /**
     * finish callback.
     */
    void onFinish();

    /**
     * retry callback.
     */
    void onRetry();
}
