package com.hihonor.gamecenter.lcore.lib.authorize;

/**
 * FailureCallback.
 *
 */
public interface FailureCallback {
    /**
     * complete.
     */
    void onComplete();

    /**
     * error.
     *
     * @param errorCode error code
     * @param errorMsg errorMsg
     */
    void onError(int errorCode, String errorMsg);
}
