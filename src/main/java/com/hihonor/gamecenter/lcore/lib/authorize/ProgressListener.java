package com.hihonor.gamecenter.lcore.lib.authorize;

/**
 * ProgressListener.
 *
 */
public interface ProgressListener {
    /**
     * result callback.
     * @param successfully result
     */
    void onResult(boolean successfully);

    /**
     * complete.
     */
    void onComplete();

    /**
     * error.
     *
     * @param errorCode error code
     * @param message errorMsg
     */
    void onError(int errorCode, String message);
}
